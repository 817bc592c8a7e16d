/*
 * Registers the device's push token and MAC id with the backend on a background thread and records
 * when that succeeded. doInBackground builds the header set from ShopManager and static
 * configuration and sends a form-encoded PUT to register-device through HttpRequester.
 * onPostExecute then parses the JSON reply and marks the token as sent in AppHelper only when the
 * result is successful.
 */
package ecommerce388.android.app.services;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import ecommerce388.android.app.R;

import ecommerce388.android.app.analytics.ShopManager;

import app.core.AppConfig;
import app.core.AppConfig.DebugConfig;
import app.core.AppHelper;
import app.network.HttpRequester;

import org.json.JSONObject;

import privaza.android.baselib.model.ResponseModel;

public class RegisterDeviceTask extends AsyncTask<String, String, ResponseModel> {
    private Context context;
    private AppHelper sessionHelper;
    private String deviceToken = "";
    private String macId = "";
    private ResponseModel response;
    private ShopManager config;

    /**
     * Both identifiers are fixed here at construction; the arguments passed to execute are never
     * read.
     */
    public RegisterDeviceTask(Context mcontext, String deviceToken, String macId) {
        this.deviceToken = deviceToken;
        this.macId = macId;
        this.context = mcontext;
        sessionHelper = AppHelper.getInstance(context);
        config = ShopManager.getInstance();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ResponseModel doInBackground(String... params) {
        try {
            String api_url;
            String base_url = sessionHelper.getApiBaseUrl(context);
            if (!TextUtils.isEmpty(base_url)) {
                api_url = base_url + "register-device";
                ContentValues header_params = new ContentValues();
                header_params.put("App-Id", config.getAppId());
                header_params.put("Platform", "ANDROID");
                header_params.put("PNS-Type", "FCM");
                header_params.put("Code-Version", "51");

                header_params.put("Api-Key",config.getApiKey());

                if (DebugConfig.multiLanguageEnabled && AppConfig.clientBasicInfo.getSelectedLanguage() != null) {
                    header_params.put("App-Language", AppConfig.clientBasicInfo.getSelectedLanguage().getCountry_code());
                }

                header_params.put("Version-No", String.valueOf(6));

                // to indicate that from where application is installed
                String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

                if (installer != null && installer.equals(context.getResources().getString(R.string.installed_from_google))) {
                    header_params.put("Source", context.getResources().getString(R.string.source_store));
                } else {
                    header_params.put("Source", context.getResources().getString(R.string.source_testing));
                }

                HttpRequester requester = HttpRequester.getInstance(context);

                // For token T and MAC M the PUT body is the form data device_token=T&mac_id=M,
                // sent with the header map built above.
                response = requester.sendRequest(api_url, "application/x-www-form-urlencoded", "PUT", "", "device_token=" + deviceToken + "&mac_id=" + macId, header_params);
                return response;
            }
        } catch (Exception e) {

        }

        // Null comes back when no base URL is set or any step throws, and onPostExecute then does
        // nothing.
        return null;
    }

    @Override
    protected void onPostExecute(ResponseModel response) {
        super.onPostExecute(response);
        if (response != null) {
            try {
                if (!TextUtils.isEmpty(response.getResponse())) {
                    JSONObject responseobj = new JSONObject(response.getResponse());

                    int error = responseobj.getInt("error");
                    // Both checks must hold. HTTP 200 with error 0 saves the flag, while 200 with
                    // error 1 or any other status leaves it unchanged. A reply without an error
                    // field throws, the exception is ignored, and the flag stays unchanged.
                    if ((response.getResponse_code() == 200) && (error == 0)) {
                        sessionHelper.saveTokenSent(true);
                    }
                }

            } catch (Exception e) {}
        }
    }
}
