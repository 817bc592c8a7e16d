/*
 * Sends a user registration POST to the Users endpoint. registerUser gathers the logged-in
 * customer's email and names, plus the stored user id, into a JSON body. It attaches the in-memory
 * context id and returns a lazy Observable run by UserRegistrationOnSubscribe.
 */
package app.renravan.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import app.core.AppConfig;
import app.net.store.client.model.Customer;

public class UserRegistrar {
    private Context context=null;

    public UserRegistrar(Context context) {
        this.context=context;
    }

    public Observable<Bundle> registerUser(){

        SharedPreferences appData = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The user id saved by parseAuthentication; it is sent as Identifier only when one has
        // been stored.
        String uid = appData.getString("limespot_UserID", "");

        String url = AppConfig.LimespotConfig.baseUrl + "Users";

        JSONObject body = new JSONObject();

        try {

            // Without a logged-in customer, the body carries no name or email fields.
            if (Utility.getInstance(this.context).IsUserLoggedIn() && SDKUtility.getCustomer() != null){
                    Customer customer = SDKUtility.getCustomer();
                    body.put("EmailAddress",customer.email);
                    body.put("FirstName", customer.firstName);
                    body.put("LastName", customer.lastName);
            }

            if (!TextUtils.isEmpty(uid)){
                body.put("Identifier",uid);
            }

        } catch (Exception ex) {
            // A failed put is only logged; the request is built from the fields added so far.
            ex.printStackTrace();
        }

        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());

        // The header uses the in-memory context id as it is; unlike the feed loaders, this method
        // does not restore it from preferences first.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Renravan-Context-ID",AppConfig.LimespotConfig.contextId)
                .build();

        // Nothing is sent until the Observable is subscribed.
        return Observable.create(new UserRegistrationOnSubscribe(this,client,request));

    }

}
