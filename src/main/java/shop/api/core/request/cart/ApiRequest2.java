package shop.api.core.request.cart;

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
 * POSTs a JSON body (customer and cart details) to an integration hook; emits the JSON answer.
 */
public class ApiRequest2 implements Callable<JSONObject> {

    private static final String TAG = "ApiRequest2";

    private final String url;
    private final JSONObject data;

    public ApiRequest2(String url, JSONObject data) {
        this.url = url;
        this.data = data;
    }

    public Observable<JSONObject> send() {
        return Observable.fromCallable(this);
    }

    @Override
    public JSONObject call() throws Exception {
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
            return new JSONObject(response.body().string());
        }
    }
}
