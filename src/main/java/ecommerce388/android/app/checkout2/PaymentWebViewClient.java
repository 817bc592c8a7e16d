/*
 * Handles navigation for the checkout web view owned by CheckoutCompleteFragment, reading and
 * writing that fragment's fields directly. It shows the web view once a page finishes loading.
 * shouldOverrideUrlLoading follows account redirects, ends the activity with payment details when
 * the URL passes matchesAllowedUrl, and hands tel: and mailto: links to outside apps.
 */
package ecommerce388.android.app.checkout2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class PaymentWebViewClient extends WebViewClient {

    final CheckoutCompleteFragment fragment;

    PaymentWebViewClient(CheckoutCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    /**
     * Swaps the progress bar for the web view after every page load, including redirects.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Only logs the error, and only while the fragment is attached, then leaves handling to the
     * default WebViewClient behaviour.
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        try {
            if (fragment.isAdded()) {
                CrashLogger.log("OPayPg-onReceivedSslError");
            }
        } catch (Exception e) {}
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (fragment.isAdded()) {
            // A non-empty redirect is loaded into the fragment's web view, and later the method
            // returns true so the WebView does not also load the original URL.
            final String accountInfo = fragment.resolveAccountRedirect(url);
            if (!TextUtils.isEmpty(accountInfo)) {
                fragment.webView.loadUrl(accountInfo);
            }
            // A matching URL finishes the activity with RESULT_OK, returning the buy-now flag,
            // URL, payment model, amount and order id to the caller.
            if (fragment.matchesAllowedUrl(url)) {
                CrashLogger.log("OPayPg-shouldOverrideUrlLoading-isLastView-true");
                Intent result = new Intent();
                result.putExtra(fragment.getString(R.string.tag_is_from_buy_now), fragment.fromBuyNow);
                result.putExtra("url", url);
                result.putExtra(fragment.getString(R.string.tag_payment_model), fragment.paymentModel);
                result.putExtra("payment_amount", fragment.paymentAmount);
                result.putExtra("orderId", fragment.orderId);
                fragment.activity.setResult(Activity.RESULT_OK, result);
                fragment.activity.finish();
                fragment.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                fragment.startActivity(intent);
                fragment.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                return true;
            } else if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                fragment.startActivity(intent);
                fragment.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                return true;
            }
            if (!TextUtils.isEmpty(accountInfo)) {
                return true;
            }
        }
        // False lets the WebView load the URL itself. This includes every URL when the fragment is
        // detached.
        return false;
    }
}
