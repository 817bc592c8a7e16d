/*
 * Receives an HTML string from an Rx stream and shows it in a WebView, hiding the progress bar
 * once content arrives. The integration's value is used as the base URL, so relative links in the
 * HTML resolve against it. An error hides both the progress bar and the WebView.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import io.reactivex.observers.DisposableObserver;

import privaza.android.baselib.model.IntegrationsModel;

class HtmlLoadObserver extends DisposableObserver<String> {
    final ProfileFragment2 fragment;
    final ProgressBar progressBar;
    final WebView webView;
    final IntegrationsModel integration;

    HtmlLoadObserver(ProfileFragment2 fragment, ProgressBar progressBar, WebView webView, IntegrationsModel integration) {
        super();
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.webView = webView;
        this.integration = integration;
    }

    @Override
    public void onError(Throwable e) {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(String s) {
        // A null or empty string changes nothing, leaving the progress bar visible; onComplete
        // does nothing either, so no later step hides it.
        if (!TextUtils.isEmpty(s)) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL(integration.getValue(), s, "text/html; charset=UTF-8", null, null);
        }
    }
}
