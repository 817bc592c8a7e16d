/*
 * Fetches the app's initial configuration with a GET to the init endpoint and forwards the result
 * to a client Messenger. sendInitRequest builds identifying headers from the params JSON and
 * static configuration. It then appends the device token and MAC id from AppHelper as query
 * parameters, with an optional code. On success the handler also starts a countries request on an
 * IO thread, replies with a Message of what 1 carrying REQUEST_STATUS and RESPONSE, and fires a
 * local init_update_broadcast. On failure it replies with REQUEST_STATUS false and, when one is
 * available, the failure body.
 */
package ecommerce388.android.app.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ecommerce388.android.app.R;

import app.checkout.ApiRequest;
import app.core.AppConfig;
import app.core.AppConfig.DebugConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.BaseResponseHandler;
import app.network.NetworkRequestSender;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.apache.http.Header;
import org.json.JSONObject;

public class InitCallback extends BaseResponseHandler {
    private static final String TAG = "c";
    private Messenger replyMessenger = null;
    Context context = null;
    /**
     * Must contain api_key and app_id; a missing key throws in sendInitRequest, and the exception
     * is swallowed, so no request goes out.
     */
    private JSONObject params;
    /**
     * Stays null with the three-argument constructor, which selects the URL form without a code
     * parameter.
     */
    private String code;

    public InitCallback(Messenger messenger, Context context, JSONObject params) {
        this.params = params;
        this.replyMessenger = messenger;
        this.context = context;
    }

    public InitCallback(Messenger messenger, Context context, JSONObject params, String code) {
        this.params = params;
        this.replyMessenger = messenger;
        this.context = context;
        this.code = code;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          byte[] responseBody) {
        String response;
        try{

            final Bundle extras = new Bundle();
            extras.putString(context.getResources().getString(R.string.tag_all_countries_api), context.getResources().getString(R.string.tag_all_countries_api));
            // The countries request is subscribed on an IO thread and delivers to
            // CountriesSubscriber on the main thread, independently of the reply below. It is
            // started even when the init body turns out to be empty.
            new ApiRequest(context, extras).
                    send().
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new CountriesSubscriber(InitCallback.this));

            // A null body throws here and goes to the error report, so no reply or broadcast is
            // sent. An empty body likewise produces neither.
            response = new String(responseBody);
            if (!TextUtils.isEmpty(response)) {
                Message msg = Message.obtain(null, 1);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("RESPONSE", response);
                msg.setData(bundle);
                // replyMessenger must be non-null at this point; a null one throws, and the
                // exception ends in the error report below without a broadcast.
                replyMessenger.send(msg);

                // The broadcast is sent only after the reply Message and carries no extras, so it
                // only signals that init completed.
                Intent intent_broadcast = new Intent("init_update_broadcast");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent_broadcast);
            }

        }catch (Exception exception){
            ErrorReportTask task = new ErrorReportTask(context,exception, "YOUR_APP_ID",
                    "YOUR_API_KEY","");
            task.execute();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {

        try {
            Logger.log(TAG, "onFailure");
            Message msg = Message.obtain(null, 1);
            Bundle bundle = new Bundle();
            // RESPONSE is set only when a body exists; a null body leaves the Bundle with just
            // REQUEST_STATUS false.
            if (null != responseBody) {
                if (!TextUtils.isEmpty(responseBody.toString())) {
                    try {
                        bundle.putString("RESPONSE", new String(responseBody));
                    } catch (Exception e) {
                        ErrorReportTask task = new ErrorReportTask(context,e, "YOUR_APP_ID",
                                "YOUR_API_KEY","");
                        task.execute();
                    }
                } else
                    bundle.putString("RESPONSE", context.getResources().getString(R.string.preview_fail_msg));
            }
            bundle.putBoolean("REQUEST_STATUS", false);
            msg.setData(bundle);
            replyMessenger.send(msg);
        } catch (Exception e) {}
    }

    public void sendInitRequest() {
        try {
            NetworkRequestSender sender = new NetworkRequestSender(InitCallback.this);
            sender.addHeader("Api-Key", params.getString("api_key"));
            sender.addHeader("App-Id", params.getString("app_id"));
            sender.addHeader("sdk", "true");
            sender.addHeader("Code-Version", "51");
            sender.addHeader("PNS-Type", "FCM");
            // The App-Language header, holding the selected language's country code, is added only
            // when multi-language support is on and a language has been selected.
            if (DebugConfig.multiLanguageEnabled && AppConfig.clientBasicInfo.getSelectedLanguage() != null) {
                sender.addHeader("App-Language", AppConfig.clientBasicInfo.getSelectedLanguage().getCountry_code());
            }

            sender.addHeader("Version-No", String.valueOf(6));
            sender.addHeader("Platform", "ANDROID");

            // to indicate that from where application is installed
            String installer = context.getPackageManager()
                    .getInstallerPackageName(context.getPackageName());

            if (installer != null && installer.equals(context.getResources().getString(R.string.installed_from_google))) {
                sender.addHeader("Source", context.getResources().getString(R.string.source_store));
            } else {
                sender.addHeader("Source", context.getResources().getString(R.string.source_testing));
            }

            String api_url;
            AppHelper helper = AppHelper.getInstance(context.getApplicationContext());
            String device_token = helper.getRegistrationId();
            String mac_id = helper.getMacId();


            String base_url = helper.getApiBaseUrl(context);
            if (!TextUtils.isEmpty(base_url)) {
                // With code C, token T and MAC M the URL is base +
                // init?code=C&device_token=T&mac_id=M. Without a code it is base +
                // init?device_token=T&mac_id=M.
                if (!TextUtils.isEmpty(code)) {
                    api_url = base_url + "init" + "?code=" + code;

                    api_url = api_url + "&device_token=" + device_token + "&mac_id=" + mac_id;
                } else {
                    api_url = base_url + "init";
                    api_url = api_url + "?device_token=" + device_token + "&mac_id=" + mac_id;
                }
                // An empty base URL skips the GET entirely, so neither callback runs and the
                // client gets no reply.
                sender.get(api_url);
            }

        } catch (Exception e) {}
    }
}
