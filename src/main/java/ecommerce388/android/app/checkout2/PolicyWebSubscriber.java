/*
 * Rx observer that shows fetched HTML in a WebView for ProfileFragment. A non-empty response hides
 * the progress bar, shows the WebView and loads the markup. An error hides both views. An empty or
 * null response changes nothing and leaves the progress bar visible.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import io.reactivex.observers.DisposableObserver;

import privaza.android.baselib.model.IntegrationsModel;

/**
 * Observer that loads the fetched HTML content into the WebView.
 */
class PolicyWebSubscriber extends DisposableObserver<String> {
    final ProfileFragment fragment;
    final ProgressBar progressBar;
    final WebView webView;
    final IntegrationsModel model;

    PolicyWebSubscriber(ProfileFragment f, ProgressBar p, WebView w, IntegrationsModel m) {
        fragment = f;
        progressBar = p;
        webView = w;
        model = m;
    }

    @Override
    public void onNext(String response) {
        if (!TextUtils.isEmpty(response)) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The model's value is the base URL, so relative links in the markup resolve against
            // it. The charset is in the MIME string, so encoding and history URL are passed as
            // null.
            webView.loadDataWithBaseURL(model.getValue(), response, "text/html; charset=UTF-8", null, null);
        }
    }

    @Override
    public void onError(Throwable t) {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() { }
}
