/*
 * WebViewClient for the payment web view. It reveals the page after loading, clearing history and
 * cache when a reload is flagged. It routes tel: links to the fragment's call handler and mailto:
 * links to an external view intent.
 */
package ecommerce388.android.app.payment.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HostWebViewClient extends WebViewClient {
    final WebViewFragment fragment;

    HostWebViewClient(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        // While needsReload is set, every finished page wipes the history, so the back key cannot
        // return to earlier pages.
        if (fragment.needsReload) {
            fragment.webView.clearHistory();
            fragment.webView.clearCache(true);
        }
        // Swaps the loading indicator for the web view once any page finishes.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // Returning true stops the WebView from loading these schemes itself; any other URL
        // returns false and loads normally.
        if (s.startsWith("tel:")) {
            fragment.phoneNumber = s;
            fragment.callPhone(fragment.phoneNumber);
            return true;
        } else if (s.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(s));
            fragment.startActivity(intent);
            return true;
        }

        return false;
    }
}
