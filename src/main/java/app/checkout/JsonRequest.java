package app.checkout;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.core.Logger;

/**
 * GET of a JSON document; emits the response body.
 */
public class JsonRequest implements Callable<String> {

    private static final String TAG = "JsonRequest";

    private final String url;

    public JsonRequest(String url) {
        this.url = url;
    }

    public Observable<String> execute() {
        return Observable.fromCallable(this);
    }

    @Override
    public String call() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
        Request request = new Request.Builder().url(url).get().build();
        Logger.log(TAG, "get " + url);
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("request failed: " + response.code());
            }
            return response.body().string();
        }
    }
}
