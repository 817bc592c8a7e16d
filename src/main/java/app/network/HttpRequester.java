/*
 * Performs blocking HTTP calls on the caller's thread through two paths. executePut sends
 * form-encoded parameters as a PUT through Apache's DefaultHttpClient, adding Api-Key, App-Id,
 * Platform and version headers, and returns the body text or "" on failure. sendRequest uses
 * HttpURLConnection with a caller-chosen method, optional body, authorization and extra headers,
 * and wraps the status and body in a ResponseModel. Both pass requests through Firebase
 * Performance instrumentation, read bodies with readStream and hand unexpected exceptions to
 * ErrorReportTask.
 */
package app.network;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;

import privaza.android.baselib.model.ResponseModel;

import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;

public class HttpRequester {
    private static Context appContext;
    private static HttpRequester instance;
    private String tag = "HttpConnectRequest";
    private String versionHeader="Code-Version";

    /**
     * Only the first call's context is stored; later calls get the same instance whatever context
     * they pass.
     */
    public static HttpRequester getInstance(Context initialContext) {
        if (instance == null) {
            appContext = initialContext;
            instance = new HttpRequester();
        }
        return instance;
    }



    /**
     * Returns "" when the host cannot be reached or its name cannot be resolved. It also returns
     * "" on any other exception, after starting an ErrorReportTask. The status code is not
     * inspected, so an error body is returned like a success body. It blocks, so it must run off
     * the main thread, as it does in LogoutTask.doInBackground.
     */
    public String executePut(String url, List<NameValuePair> nameValuePairs, String apiKey, String appId) {

        String content = "";
        HttpResponse response = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();

            HttpPut httpPost = new HttpPut(url);
            httpPost.setHeader("Api-Key", apiKey);
            httpPost.setHeader("App-Id", appId);
            httpPost.setHeader("Platform", "ANDROID");
            httpPost.setHeader(versionHeader, "51");

            // Parameters are URL-encoded as UTF-8, for example platform and user_id pairs become
            // "platform=android&user_id=...".
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            Logger.log("", "Requested URL : " + url);
            Logger.log("", "Requested Parameters : " + nameValuePairs.toString());
            httpPost.setEntity(entity);

            // The Firebase wrapper executes the request and records its timing; the body is then
            // read fully into a string.
            response = FirebasePerfHttpClient.execute(httpClient, httpPost);
            content = readStream(response.getEntity().getContent());

        } catch (HttpHostConnectException | UnknownHostException e) {
            // host unreachable: an empty response is returned
        } catch (Exception e) {
            new ErrorReportTask(appContext, (Exception) e, appId, apiKey, "").execute();
        }

        return content;
    }

    /**
     * Lines are joined without their line breaks, so "a\nb" becomes "ab". A read error is printed
     * and the text read so far is returned. Closing the reader also closes the given stream.
     */
    public String readStream(InputStream is) {
        StringBuffer buffer = new StringBuffer();

        BufferedReader br = null;
        try {
            String line;
            br = new BufferedReader(new InputStreamReader(is));

            while ((line = br.readLine()) != null)
                buffer.append(line);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Returns a ResponseModel with the status and body, or code 408 with an empty body on a socket
     * timeout, or null on any other exception. headers must be non-null because its keys are
     * always iterated.
     */
    public ResponseModel sendRequest(String url, String content_type, String requestType, String token, String postData, ContentValues headers) {
        Logger.log("appdebug", "request_type "+requestType);
        Logger.log("appdebug", "URL "+url);
        if(!TextUtils.isEmpty(postData))Logger.log("appdebug", "Data "+postData);
        if(!TextUtils.isEmpty(token))Logger.log("appdebug", "Authorization header set");
        try {
            ResponseModel mResponse = new ResponseModel();
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(obj.openConnection());
            // Both the connect and read limits are 7 seconds; exceeding either lands in the
            // SocketTimeoutException branch.
            con.setConnectTimeout(7000);
            con.setReadTimeout(7000);
            // Output is enabled only when there is a body. This and the request properties must be
            // set before getOutputStream or getResponseCode opens the connection.
            con.setDoOutput(!TextUtils.isEmpty(postData));

            if (!TextUtils.isEmpty(content_type)) {
                con.setRequestProperty("Content-Type", content_type);
            }
            if (!TextUtils.isEmpty(token)) {
                con.setRequestProperty("Authorization", token);
            }
            con.setRequestMethod(requestType);

            // addRequestProperty appends a value, so a key that matches Content-Type or
            // Authorization adds a second value instead of replacing the first.
            for (String headerKey : headers.keySet()) {
                con.addRequestProperty(headerKey, headers.get(headerKey).toString());
            }

            DataOutputStream wr = null;
            if (!TextUtils.isEmpty(postData)) {
                wr = new DataOutputStream(con.getOutputStream());
                // Two CRLF pairs follow the body; writeBytes writes only the low eight bits of
                // each char.
                wr.writeBytes(postData + "\r\n\r\n");
            }

            int response_code = con.getResponseCode();
            Logger.log("appdebug", "response_code "+response_code);
            mResponse.setResponse_code(response_code);

            InputStream responseStream = null;
            // Codes of 400 and above are read from the error stream, which can be null, and the
            // response is then "".
            if (response_code >= 400) {
                responseStream = con.getErrorStream();
            } else {
                responseStream = con.getInputStream();
            }

            String response = responseStream != null ? readStream(responseStream) : "";

            mResponse.setResponse(response);

            // The stream is closed only after the response is read; by then getResponseCode has
            // already sent the body.
            if (wr != null) {
                wr.flush();
                wr.close();
            }
            return mResponse;
        } catch (SocketTimeoutException e) {
            Logger.log("appdebug", "SocketTimeout");
            ResponseModel mResp = new ResponseModel();
            mResp.setResponse_code(HttpURLConnection.HTTP_CLIENT_TIMEOUT);
            mResp.setResponse("");
            return mResp;
        } catch (Exception e) {
            new ErrorReportTask(appContext, e, AppConfig.clientBasicInfo.getApp_id(), "", HttpRequester.class.getSimpleName());
        }
        // Any exception other than a timeout ends here, so callers must handle a null result.
        return null;
    }
}
