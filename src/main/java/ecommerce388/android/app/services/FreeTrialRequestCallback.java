/*
 * Sends a free-trial request to the backend and relays the outcome to a client through a
 * Messenger. The caller builds the object with a request code, a reply Messenger, a context and a
 * Bundle of form values, then calls sendFreeTrialRequest. That method reads those values, attaches
 * identifying headers and posts a JSON body to the userrequest endpoint, with this object as the
 * response handler. The network layer then calls onSuccess or onFailure. Each sends one Message
 * whose what is the original request code and whose data carries REQUEST_STATUS, plus RESPONSE on
 * success.
 */
package ecommerce388.android.app.services;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;

import app.callback.BackgroundServiceCallback;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.BaseResponseHandler;
import app.network.NetworkRequestSender;

import org.apache.http.Header;
import org.json.JSONObject;

public class FreeTrialRequestCallback extends BaseResponseHandler implements BackgroundServiceCallback {

    private Messenger replyMessenger = null;
    private Context context = null;
    private int requestCode;
    private Bundle extras = null;
    private Utility utility;

    /**
     * The Bundle is kept for sendFreeTrialRequest and must carry an app_details JSON string with
     * api_key and app_id; otherwise the send stops at the JSON step and nothing is posted.
     */
    public FreeTrialRequestCallback(int requestCode, Messenger messenger, Context context, Bundle extras) {
        this.requestCode = requestCode;
        this.replyMessenger = messenger;
        this.context = context;
        utility = Utility.getInstance(this.context);
        this.extras = extras;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
        try {
            String response = new String(responseBody);
            Logger.log("Contact US - ", response);
            // The reply's what field echoes requestCode, so a client sharing one Messenger across
            // several requests can tell which call this answers.
            Message msg = Message.obtain(null, requestCode);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("RESPONSE", response);
            msg.setData(bundle);
            // With a null reply Messenger the response is only logged and no Message is delivered.
            if (replyMessenger != null) {
                replyMessenger.send(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", FreeTrialRequestCallback.class.getSimpleName());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {

        try {
            // The body is checked for null before decoding, since a failure may arrive without
            // one.
            Logger.log("CountryHandler faileure - ", responseBody != null ? new String(responseBody) : "");
            Message msg = Message.obtain(null, requestCode);
            Bundle bundle = new Bundle();
            // Failure replies carry no RESPONSE key, so receivers must check REQUEST_STATUS before
            // reading it.
            bundle.putBoolean("REQUEST_STATUS", false);
            msg.setData(bundle);
            if (replyMessenger != null) {
                replyMessenger.send(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", FreeTrialRequestCallback.class.getSimpleName());
        }
    }

    public void sendFreeTrialRequest() {
        try {
            // Each value falls back to an empty string when absent, so a missing email or phone
            // still produces a request with empty fields. The keys are resource strings and must
            // match the ones used by whoever filled the Bundle.
            String email = extras.getString(context.getString(R.string.email), "");
            String phone = extras.getString(context.getString(R.string.id_phone), "");
            String preview_code = extras.getString(context.getString(R.string.preview_activity_preview_code), "");
            String app_details = extras.getString("app_details", "");
            // An absent app_details becomes an empty string, which JSONObject rejects; the
            // exception is caught below and no request is sent.
            JSONObject json_app_details = new JSONObject(app_details);
            NetworkRequestSender sender = new NetworkRequestSender(FreeTrialRequestCallback.this);

            // headers
            sender.addHeader("Api-Key", json_app_details.getString("api_key"));
            sender.addHeader("App-Id", json_app_details.getString("app_id"));
            sender.addHeader("sdk", "true");
            sender.addHeader("Code-Version", "51");
            sender.addHeader("Version-No", String.valueOf(6));
            sender.addHeader("Platform", "ANDROID");
            // to indicate that from where application is installed
            String installer = context.getPackageManager()
                    .getInstallerPackageName(context.getPackageName());

            // The Source header is the store value only when the installer package equals
            // installed_from_google. A null installer, as for a sideloaded build, or any other
            // installer gives the testing value.
            if (installer != null && installer.equals(context.getResources().getString(R.string.installed_from_google))) {
                sender.addHeader("Source", context.getResources().getString(R.string.source_store));
            } else {
                sender.addHeader("Source", context.getResources().getString(R.string.source_testing));
            }

            AppHelper helper = AppHelper.getInstance(context);
            String base_url = helper.getApiBaseUrl(context);
            // With no base URL nothing is posted and neither callback fires, so the client
            // receives no reply at all.
            if (!TextUtils.isEmpty(base_url)) {
                String api_url = base_url + "userrequest";

                // The body reuses the resource-string keys from the Bundle lookups and adds type
                // free_trial_request and the preview code under code.
                JSONObject obj = new JSONObject();
                obj.put(context.getString(R.string.email), email);
                obj.put(context.getString(R.string.id_phone), phone);
                obj.put("type", "free_trial_request");
                obj.put("code", preview_code);
                sender.post(context, api_url, obj.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
