/*
 * Logs the user out against the server off the main thread, then clears the local session. The
 * constructor shows a non-cancelable spinner straight away. doInBackground sends a PUT with
 * platform, access token, user id and MAC id to the API's "logout" path. onPostExecute parses the
 * JSON reply and dismisses the spinner at the end. The creating Context must also implement
 * LogoutListener, which is notified once the local user details are cleared.
 */
package app.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ecommerce388.android.app.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import privaza.android.baselib.model.UserBasicInfo;

import app.callback.LogoutListener;
import app.network.HttpRequester;

public class LogoutTask extends AsyncTask<String, String, String> {
    private HttpRequester httpRequester;
    private AppHelper session;
    private String apiKey, appId;
    private LogoutListener listener;
    private Context context;
    private String TAG = "LogoutAsyncTask";
    private ProgressDialog progressDialog;

    /**
     * Casting the context to LogoutListener throws ClassCastException if it does not implement it.
     * Because the dialog is shown here, it appears as soon as the task is constructed, before
     * execute() is called.
     */
    public LogoutTask(Context ctx, String appKey, String appUniqueId) {
        context = ctx;
        listener = (LogoutListener) context;
        httpRequester = HttpRequester.getInstance(context);
        session = AppHelper.getInstance(context.getApplicationContext());
        apiKey = appKey;
        appId = appUniqueId;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    protected String doInBackground(String... params) {

        // "logout" is appended directly, so the base URL must end with a separator; for example
        // "base/" becomes "base/logout".
        String url = session.getApiBaseUrl(context) + "logout";
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("platform", "android"));
        requestParams.add(new BasicNameValuePair("access_token", UserBasicInfo.getPlobalAccessToken()));
        requestParams.add(new BasicNameValuePair("user_id", UserBasicInfo.getPlobalUserId()));
        requestParams.add(new BasicNameValuePair("mac_id", session.getMacId()));
        // executePut returns an empty string when the host is unreachable or the call fails, and
        // onPostExecute treats that as no response.
        String jsonResp = httpRequester.executePut(url, requestParams, apiKey, appId);
        Logger.log(TAG, "Analytics LogoutAsyncTask:-" + jsonResp);
        return jsonResp;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // An "error" value of "0" means success. Any other value shows the server's "message" as a
        // toast and keeps the user logged in. A missing field or unparsable JSON throws and is
        // reported through ErrorReportTask, also without logging out.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                String isError = json.getString("error");
                if (isError.equals("0")) {
                    session.clearUserDetails();
                    listener.onLogout();
                } else {
                    String message = json.getString("message");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                new ErrorReportTask(context, e, appId, apiKey, "Logout").execute();
            }
        } else {
            // no response from the server: log out locally anyway
            session.clearUserDetails();
            listener.onLogout();
        }
        // Dismissal runs on every path, including the error-report path, so the non-cancelable
        // dialog does not stay on screen.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
