/*
 * Builds a request that identifies the current shopper to an analytics endpoint and wraps it in an
 * Observable. The constructor stores the caller's context and Bundle and looks up the shared
 * AppHelper. identify() assembles a JSON payload, Base64-encodes it into the data query parameter,
 * and passes the client and request to IdentifyUserSubscriber. The call is made only when the
 * Observable is subscribed, and on success the Bundle given to the constructor is emitted
 * unchanged.
 */
package app.analytics.events;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import java.util.concurrent.TimeUnit;

import app.core.AppConfig;
import app.core.AppHelper;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public class IdentifyUserRequest {
    private Context context = null;
    private AppHelper store;

    /**
     * IdentifyUserSubscriber emits this Bundle after a successful call, so it is package-private
     * rather than private.
     */
    Bundle userData;

    public IdentifyUserRequest(Context context, Bundle userData) {
        this.context = context;
        this.userData = userData;

        this.store = AppHelper.getInstance(context.getApplicationContext());
    }


    public Observable<Bundle> identify() {

        String  api_url = AppConfig.KlaviyoConfig.baseUrl + "api/identify";

        JSONObject postParams = new JSONObject();
        try {
            postParams.put("token", AppConfig.KlaviyoConfig.token);
            // Profile properties are added only for a logged-in user who has a customer record;
            // otherwise the payload holds just the token. A JSON exception is printed, and the
            // request is still sent with whatever was put so far.
            if (Utility.getInstance(context).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
                JSONObject properties = new JSONObject();
                // The config flag decides which value becomes $id: the locally stored UUID or the
                // customer id.
                if (AppConfig.KlaviyoConfig.useUuidAsId){
                    properties.put("$id", store.getOrCreateUuid());
                } else {
                    properties.put("$id", SDKUtility.getCustomer().id);
                }
                properties.put("$email", SDKUtility.getCustomer().email);
                properties.put("$first_name", SDKUtility.getCustomer().firstName);
                properties.put("$last_name", SDKUtility.getCustomer().lastName);
                properties.put("storefront", "pa_mobile_app");

                postParams.put("properties", properties);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // NO_WRAP keeps the encoded JSON free of line breaks so it fits in a single query
        // parameter.
        String encodedString = Base64.encodeToString(postParams.toString().getBytes(), Base64.NO_WRAP);

        api_url += "?data=".concat(encodedString);

        // A new client with two-minute connect, write and read timeouts is built on each call.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();

        Request request = new Request.Builder()
                .url(api_url)
                .get()
                .addHeader("Content-Type", "application/json")
                .build();

        // Nothing is sent here. The request runs when the returned Observable is subscribed, on
        // whichever scheduler the caller picks.
        return Observable.create(new IdentifyUserSubscriber(this, client, request));
    }
}
