/*
 * Reacts to a product page finishing loading in the WebView. If the integration id is non-empty
 * and appears in the activity's imageUrls, it shows the bottom share bar and hides the given
 * layout. In every case it then calls openPage("onload"), hides the spinner and reveals the
 * WebView.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import privaza.android.baselib.model.IntegrationsModel;

class ProductDetailsWebViewClient extends WebViewClient {
    final ProductDetailsActivity activity;
    final IntegrationsModel integration;
    final RelativeLayout layout;
    final ProgressBar progressBar;
    final WebView webView;

    ProductDetailsWebViewClient(ProductDetailsActivity activity, IntegrationsModel integration, RelativeLayout layout, ProgressBar progressBar, WebView webView) {
        this.activity = activity;
        this.integration = integration;
        this.layout = layout;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The checks run left to right and stop at the first failure, so contains is never called
        // on a null list or with an empty id.
        if (activity.imageUrls != null && activity.imageUrls.size() > 0 && !TextUtils.isEmpty(integration.getIntegration_id()) && activity.imageUrls.contains(integration.getIntegration_id())) {
            activity.bottomShareLayout.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        }

        // This runs for every finished page, whether or not the share bar was shown.
        activity.openPage("onload");
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }
}
