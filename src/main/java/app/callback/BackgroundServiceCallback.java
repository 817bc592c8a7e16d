package app.callback;

import org.apache.http.Header;

public interface BackgroundServiceCallback {
    void onSuccess(int statusCode, Header[] headers, byte[] responseBody);
    void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
