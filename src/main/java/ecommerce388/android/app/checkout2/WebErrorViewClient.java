/*
 * A WebViewClient for a home page WebView. When a page finishes, it hides the progress bar and
 * shows the WebView. On load errors it hides the progress bar and sets the error view's
 * visibility. It keeps navigation inside the WebView by returning false from
 * shouldOverrideUrlLoading.
 */
package ecommerce388.android.app.checkout2;

import android.annotation.TargetApi;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class WebErrorViewClient extends WebViewClient
{
    final HomeFragment fragment;
    final ProgressBar progressBar;
    final WebView webView;
    final View errorView;

    WebErrorViewClient(HomeFragment homeFragment, ProgressBar progressBar, WebView webView,
                       View errorView)
    {
        this.fragment = homeFragment;
        this.progressBar = progressBar;
        this.webView = webView;
        this.errorView = errorView;
    }

    @Override public void onPageFinished(WebView view, String url)
    {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * This older four-argument callback reports only main-frame load errors, and here it shows the
     * error view.
     */
    @Override public void onReceivedError(WebView view, int errorCode, String description,
                                          String failingUrl)
    {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * This request-based overload exists from API 23 and is called for any resource, including
     * subresources. The super call passes main-frame errors on to the four-argument overload
     * above. So for a main-frame error the error view is first set GONE and then ends up VISIBLE.
     */
    @TargetApi(android.os.Build.VERSION_CODES.M)
    @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        progressBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        super.onReceivedError(view, request, error);
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Returning false lets the WebView load every URL itself.
        return false;
    }
}
