/*
 * Reloads sub-page content when a button is tapped. It picks the source from the fragment's
 * elementsJson keys in this order: "url", then "body", then "body_html". A url is loaded in the
 * WebView only when online; otherwise the error view replaces the WebView and progress bar. HTML
 * bodies go through loadHtmlBody, and a body_html that mentions http also needs a connection. The
 * tapped button then plays the given alpha animation.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.view.animation.AlphaAnimation;

import app.core.ErrorReportTask;

import org.json.JSONException;

class ContentButtonListener implements View.OnClickListener {
    final MoreSubPageFragment fragment;
    final AlphaAnimation animation;

    ContentButtonListener(MoreSubPageFragment fragment, AlphaAnimation animation) {
        this.fragment = fragment;
        this.animation = animation;
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.fragment.elementsJson.has("url")) {
                String url = this.fragment.elementsJson.getString("url");
                if (this.fragment.networkHelper.isOnline()) {
                    // Resetting errorCode lets WebViewErrorClient.onPageFinished show the WebView
                    // again unless this load records a new error.
                    this.fragment.errorCode = 0;
                    this.fragment.errorView.setVisibility(View.INVISIBLE);
                    this.fragment.progressBar.setVisibility(View.VISIBLE);
                    this.fragment.webView.loadUrl(url);
                } else {
                    this.fragment.progressBar.setVisibility(View.GONE);
                    this.fragment.webView.setVisibility(View.GONE);
                    this.fragment.errorView.setVisibility(View.VISIBLE);
                }
            } else if (this.fragment.elementsJson.has("body")) {
                String body = this.fragment.elementsJson.getString("body");
                fragment.loadHtmlBody(body);

            } else if (this.fragment.elementsJson.has("body_html")) {
                String bodyHTML = this.fragment.elementsJson.getString("body_html");
                String newBody = bodyHTML.replace("src=\"//", "src=\"http://");

                // The test reads the unmodified body. One whose only sources are protocol-relative
                // contains no "http", so it is loaded without a connectivity check.
                if ((bodyHTML).contains("http")) {

                    if (this.fragment.networkHelper.isOnline()) {

                        this.fragment.errorView.setVisibility(View.GONE);
                        this.fragment.webView.setVisibility(View.VISIBLE);

                        fragment.loadHtmlBody(newBody);

                    } else {
                        this.fragment.progressBar.setVisibility(View.GONE);
                        this.fragment.webView.setVisibility(View.GONE);
                        this.fragment.errorView.setVisibility(View.VISIBLE);
                    }

                } else {

                    fragment.loadHtmlBody(newBody);
                }
            }
            // The animation runs after any branch, including when no key matches, but not after a
            // JSONException.
            v.startAnimation(this.animation);

        } catch (JSONException exc) {
            new ErrorReportTask(fragment.getActivity(), exc, "1080", "YOUR_API_KEY", ContentButtonListener.class.getSimpleName()).execute();
        }
    }


}
