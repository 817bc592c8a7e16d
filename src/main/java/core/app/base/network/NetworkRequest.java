package core.app.base.network;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Posts a JSON body to an integration / hook URL and emits the reply text.
 */
public class NetworkRequest implements Callable<String> {

    private final String url;
    private final JSONObject data;

    public NetworkRequest(String url, JSONObject data) {
        this.url = url;
        this.data = data;
    }

    public Observable<String> build() {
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
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString()))
                .addHeader("Content-Type", "application/json")
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception(String.valueOf(response.code()));
            }
            return response.body().string();
        }
    }
}
