/*
 * WebView client for an integration view on the product details screen. Once a page finishes
 * loading, it swaps the progress bar for the web view, may show the bottom share bar, and runs the
 * script of each onload observer with the product data filled in.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ObserverModel;

class ProductDetailsWebViewClient2 extends WebViewClient {
    final ProductDetailsActivity activity;
    final ArrayList observers;
    final JSONObject productJson;
    final RelativeLayout layout;
    final ProgressBar progressBar;
    final WebView webView;
    final IntegrationsModel integrationModel;

    ProductDetailsWebViewClient2(ProductDetailsActivity productdetailsactivity, IntegrationsModel integrationsmodel, RelativeLayout relativelayout, ProgressBar progressbar, WebView webview, ArrayList arraylist, JSONObject jsonobject) {
        activity = productdetailsactivity;
        integrationModel = integrationsmodel;
        layout = relativelayout;
        progressBar = progressbar;
        webView = webview;
        observers = arraylist;
        productJson = jsonobject;
    }

    @Override
    public void onPageFinished(WebView webview, String s) {
        // The share bar is shown and the surrounding layout hidden only when the image URL list is
        // non-empty and contains this integration's non-empty id.
        if(activity.imageUrls != null && activity.imageUrls.size() > 0 && !TextUtils.isEmpty(integrationModel.getIntegration_id()) && activity.imageUrls.contains(integrationModel.getIntegration_id())) {
            activity.bottomShareLayout.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        for(int i = 0; i < observers.size(); i++) {
            ObserverModel observermodel = (ObserverModel)observers.get(i);
            // Observers run only for the onload event and only while a variant is selected;
            // actions that lack the all_data marker are skipped.
            if("onload".equals(observermodel.on) && activity.selectedVariant != null) {
                String s1 = observermodel.action;
                if(s1.contains("all_data")) {
                    // Example: the action "javascript:render(all_data)" becomes
                    // "render({...product json...})" once the marker is replaced and every
                    // "javascript:" substring is removed, since evaluateJavascript takes bare
                    // script.
                    s1 = s1.replace("all_data", productJson.toString());
                    webView.evaluateJavascript(s1.replace("javascript:", ""), new WebViewValueCallback(this));
                }
            }
        }

    }

}
