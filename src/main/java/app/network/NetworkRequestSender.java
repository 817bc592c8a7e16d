package app.network;

import android.content.Context;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;

import app.core.Logger;

/**
 * Thin wrapper around one AsyncHttpClient bound to one response handler. Each instance sets a
 * 120-second timeout and the default SSL socket factory, then sends GET or JSON POST requests
 * whose results arrive asynchronously at that handler. Headers and basic auth added through
 * addHeader or setBasicAuth apply to every later request on the same client.
 */
public class NetworkRequestSender {
    private final String TAG = "NetworkRequestSender";
    AsyncHttpClient client = null;
    BaseResponseHandler responseHandler = null;

    public NetworkRequestSender(BaseResponseHandler responseHandler) {
        client = new AsyncHttpClient();
        client.setTimeout(120000);
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            client.setSSLSocketFactory(sf);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG, "Could not set SSL socket factory");
        }
        this.responseHandler = responseHandler;
    }


    public void get(String url) {
        Logger.log("appdebug", "GET "+url);
        client.get(url, responseHandler);
    }

    public void addHeader(String header, String value) {
        client.addHeader(header, value);
    }

    /**
     * data is sent as UTF-8 with content type application/json; if building the entity fails, the
     * error is printed and nothing is sent.
     */
    public void post(Context context, String url, String data) {
        try {
            Logger.log("appdebug", "POST "+url);
            StringEntity entity = new StringEntity(data, "UTF-8");
            client.post(context, url, entity, "application/json", responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: user "a" with password "b" gives "a:b", which is Base64 "YTpi", so the header is
     * "Basic YTpi". NO_WRAP keeps the value on one line, and getBytes uses the platform's default
     * charset.
     */
    public void setBasicAuth(String userName,String password) {
        String creds = String.format("%s:%s",userName,password);
        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
        client.addHeader("Authorization", auth);
    }
}
