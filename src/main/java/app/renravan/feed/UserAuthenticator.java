/*
 * Obtains a context id from the UserAuthentication endpoint and persists it for the feed loaders.
 * requestAuthentication gathers store, partner, container, customer, context and user identifiers
 * into a JSON POST and wraps it in AuthOnSubscribe, which runs the call when subscribed.
 * parseAuthentication then writes the returned context id into the shared config and preferences
 * before AuthOnSubscribe emits. The retry observers rely on that order to read the new id.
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
import app.core.ErrorReportTask;
import app.net.store.client.model.Customer;

public class UserAuthenticator {
    private Context context=null;

    public UserAuthenticator(Context context) {
        this.context=context;
    }

    public Observable<Bundle> requestAuthentication(){

        String url = AppConfig.LimespotConfig.baseUrl + "UserAuthentication";
        // Example: a domain of "store.example.com" splits on dots into three parts, and "store" is
        // sent as SubscriberSourceIdentifier.
        String[] parts = AppConfig.clientBasicInfo.getMyshopify_domain().split("\\.");
        JSONObject body = new JSONObject();
        SharedPreferences appData = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        // The user id saved by an earlier parseAuthentication; it is empty on first use, and then
        // no UserID field is sent.
        String uid = appData.getString("limespot_UserID", "");

        try {

            if (parts.length > 0){
                body.put("SubscriberSourceIdentifier", parts[0]);
            }

            body.put("IntegrationPartyGuid", AppConfig.LimespotConfig.integrationPartyGuid);

            if (!TextUtils.isEmpty(AppConfig.LimespotConfig.containerGuid)) {
                body.put("ContainerGuid", AppConfig.LimespotConfig.containerGuid);
            }

            // Customer details are added only when the user is logged in and a customer object
            // exists; otherwise the request is anonymous.
            if (Utility.getInstance(this.context).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {

                    Customer customer = SDKUtility.getCustomer();

                    body.put("UserEmailAddress", customer.email);

                    body.put("UserFirstName", customer.firstName);

                    body.put("UserLastName", customer.lastName);


            }

            //ContextID
            if (!TextUtils.isEmpty(AppConfig.LimespotConfig.contextId)) {
                // Sending the current id, when there is one, lets the server refresh that context
                // instead of starting a new one.
                body.put("ContextID", AppConfig.LimespotConfig.contextId);
            }

            //userID
            if (!TextUtils.isEmpty(uid)){
                body.put("UserID",uid);
            }

        } catch (Exception ex) {
            // A failed put is only logged, and the request is still sent with whatever fields were
            // added before the failure.
            ex.printStackTrace();
        }

        // A plain client with OkHttp's default timeouts and no context header, unlike the feed
        // requests.
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .build();

        // Lazy: the POST is sent only when the returned Observable is subscribed.
        return Observable.create(new AuthOnSubscribe(this,client,request));

    }

    public Bundle parseAuthentication(String response){
        try{
            if (!TextUtils.isEmpty(response)){
                Bundle finalReturn = new Bundle();
                JSONObject object = new JSONObject(response);
                if (object.has("ContextID")){
                    // The shared id is updated before the timestamp is read. If
                    // ContextExpirationTimeStamp or UserID is missing, the exception leaves the
                    // new id in memory but unsaved, and the method returns null.
                    AppConfig.LimespotConfig.contextId = object.getString("ContextID");
                    long contextExpire = object.getLong("ContextExpirationTimeStamp");
                    SharedPreferences appData = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = appData.edit();
                    editor.putString("LIMESPOTAUTHENTICATION",AppConfig.LimespotConfig.contextId);
                    editor.putLong("LIMESPOTEXPIRE_DATE",contextExpire);

                    editor.putString("limespot_UserID",object.getString("UserID"));
                    // commit writes synchronously, so the preferences hold the new id before the
                    // Bundle is returned and emitted.
                    editor.commit();

                    finalReturn.putBoolean("REQUEST_STATUS",true);

                    return finalReturn;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            new ErrorReportTask(context,ex, AppConfig.clientBasicInfo.getApp_id(),"", UserAuthenticator.class.getSimpleName()).execute();
        }
        // Returned for an empty body, for a reply without ContextID, or after a reported
        // exception; AuthOnSubscribe turns it into an error.
        return null;
    }

}
