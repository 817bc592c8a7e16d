package app.checkout;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import app.core.AppHelper;
import app.core.Logger;
import app.net.store.client.model.Customer;

/**
 * The platform keeps the store password of a customer who logs in through a social account:
 * "GET" fills {@link Customer#password} from it, "UPDATE" saves the customer's password there.
 */
public class CustomerRequest implements Callable<Customer> {

    private static final String TAG = "CustomerRequest";

    private final Context context;
    private final JSONObject baseParams;
    private final Customer customer;
    private final String method;

    public CustomerRequest(Context context, JSONObject baseParams, Customer customer, String method) {
        this.context = context;
        this.baseParams = baseParams;
        this.customer = customer;
        this.method = method;
    }

    public Observable<Customer> build() {
        return Observable.fromCallable(this);
    }

    @Override
    public Customer call() throws Exception {
        String url = AppHelper.getInstance(context).getApiBaseUrl(context) + "social-login";
        String appId = baseParams.optString("app_id");
        String apiKey = baseParams.optString("api_key");
        Request.Builder builder = new Request.Builder()
                .addHeader("Api-Key", apiKey)
                .addHeader("App-Id", appId)
                .addHeader("Platform", "ANDROID");
        if ("GET".equals(method)) {
            HttpUrl httpUrl = HttpUrl.parse(url).newBuilder()
                    .addQueryParameter("email", customer.email)
                    .addQueryParameter("social_id", customer.id)
                    .build();
            builder.url(httpUrl).get();
        } else {
            JSONObject body = new JSONObject();
            body.put("email", customer.email);
            body.put("social_id", customer.id);
            body.put("password", customer.password);
            builder.url(url).put(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
        try (Response response = client.newCall(builder.build()).execute()) {
            String content = response.body() != null ? response.body().string() : "";
            Logger.log(TAG, method + " " + response.code());
            if (!response.isSuccessful() || TextUtils.isEmpty(content)) {
                throw new Exception("social-login failed: " + response.code());
            }
            JSONObject json = new JSONObject(content);
            if (!"0".equals(json.optString("error", "0"))) {
                throw new Exception(json.optString("message"));
            }
            if ("GET".equals(method)) {
                String password = json.optString("password");
                if (TextUtils.isEmpty(password)) {
                    throw new Exception("no password");
                }
                customer.password = password;
            }
            return customer;
        }
    }
}
