package shop.android.api.network.requests;

import android.content.Context;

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
import ecommerce.privaza.shopify.common.Utility;

/**
 * Sends a JSON body with the given method (POST, PUT; GET without one) and emits the response body.
 */
public class ApiRequest implements Callable<String> {

    private static final String TAG = "ApiRequest";

    private final String url;
    private final JSONObject params;
    private final Context context;
    private final String method;

    public ApiRequest(String url, JSONObject params, Context context, String method) {
        this.url = url;
        this.params = params;
        this.context = context;
        this.method = method;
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
        RequestBody body = params == null ? null : RequestBody.create(MediaType.parse("application/json"), params.toString());
        Request.Builder request = new Request.Builder()
                .url(url)
                .method(method, body)
                .addHeader("Content-Type", "application/json");
        if (url.contains("/admin/api/")) { // the shop's Admin API takes the app's admin token
            request.addHeader("X-Shopify-Access-Token", Utility.getInstance(context).getApp_token());
        }
        Logger.log(TAG, method + " " + url);
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("request failed: " + response.code());
            }
            return response.body().string();
        }
    }
}
