package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ErrorReportTask extends AsyncTask<String, Void, Void> {

    private static final String ERROR_REPORT_ENDPOINT = "error-report";

    private final Context context;
    private final Throwable error;
    private final String appId;
    private final String apiKey;
    private final String tag;

    public ErrorReportTask(Context context, Throwable error, String appId, String apiKey, String tag) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.error = error;
        this.appId = appId;
        this.apiKey = apiKey;
        this.tag = tag;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            String errorText = Log.getStackTraceString(error);
            Logger.log(tag, errorText);

            if (context == null) {
                return null;
            }

            JSONObject report = new JSONObject();
            report.put("app_id", appId);
            report.put("tag", tag);
            report.put("error", errorText);
            report.put("device_info", Build.MANUFACTURER + " " + Build.MODEL);
            report.put("firmware", Build.VERSION.RELEASE);
            report.put("package_name", context.getPackageName());

            String url = AppHelper.getInstance(context).getApiBaseUrl(context) + ERROR_REPORT_ENDPOINT;

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), report.toString());
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Platform", "ANDROID");
            if (appId != null) {
                builder.addHeader("App-Id", appId);
            }
            if (apiKey != null && !apiKey.isEmpty()) {
                builder.addHeader("Api-Key", apiKey);
            }

            Response response = new OkHttpClient().newCall(builder.build()).execute();
            Logger.log(tag, "Error report sent: " + response.code());
            response.close();
        } catch (Throwable t) {
            Logger.log(tag, "Error report failed: " + t);
        }
        return null;
    }
}
