package shop.api.core.request.data;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import app.core.Logger;

/**
 * POSTs a JSON body to an integration link; emits the response body (e.g. html for a web view).
 */
public class ApiRequest implements Callable<String> {

    private static final String TAG = "ApiRequest";

    private final String url;
    private final JSONObject data;

    public ApiRequest(String url, JSONObject data) {
        this.url = url;
        this.data = data;
    }

    public Observable<String> send() {
        return Observable.fromCallable(this);
    }

    @Override
    public String call() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), data.toString()))
                .addHeader("Content-Type", "application/json")
                .build();
        Logger.log(TAG, "post " + url);
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("request failed: " + response.code());
            }
            return response.body().string();
        }
    }
}
