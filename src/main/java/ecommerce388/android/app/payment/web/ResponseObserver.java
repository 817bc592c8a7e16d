/*
 * Observer for a string response fetched for the payment web view. Each non-empty value is shown
 * according to the "response_type" of the JSON object it was created with, which defaults to html.
 * A json response is parsed for a "url" to load, and anything else is rendered as HTML against
 * baseUrl. An error only hides the progress bar and shows the web view.
 */
package ecommerce388.android.app.payment.web;

import android.text.TextUtils;
import android.view.View;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

class ResponseObserver extends DisposableObserver<String> {
    final WebViewFragment host;
    final JSONObject response;
    final String baseUrl;

    ResponseObserver(WebViewFragment host, JSONObject response, String baseUrl) {
        this.host = host;
        this.response = response;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
        host.progressBar.setVisibility(View.GONE);
        host.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNext(String s) {
        // An empty value is ignored, so the progress bar stays as it was.
        if (!TextUtils.isEmpty(s)) {
            String response_type ="html";
            // A missing, null or unreadable response_type falls back to "html".
            if(!response.isNull("response_type"))
            {
                try
                {
                    response_type = response.getString("response_type");
                }
                catch (Exception e)
                {
                    response_type = "html";
                }
            }


            // Only an exact lowercase "json" takes this branch. Invalid JSON or a missing "url"
            // does nothing and leaves the progress bar visible; after a load,
            // HostWebViewClient.onPageFinished hides it.
            if (response_type.equals("json")) {
                try {
                    JSONObject responseObject = new JSONObject(s);
                    if (responseObject.has("url")) {
                        String url = responseObject.getString("url");
                        host.webView.loadUrl(url);
                        host.progressBar.bringToFront();
                        host.webView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            } else {
                // Show the response as an HTML page
                host.webView.loadDataWithBaseURL(baseUrl, s,
                        "text/html; charset=UTF-8", null, null);
            }

        }
    }
}
