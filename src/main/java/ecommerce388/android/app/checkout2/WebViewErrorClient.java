/*
 * Drives the sub-page WebView's visible state from load events. onReceivedError records the error
 * code on the fragment and swaps the WebView for the error view. onPageFinished hides the progress
 * bar and injects the responsive style, then keeps the WebView hidden if the recorded code is one
 * of the listed connection or file errors and shows the page otherwise. SSL errors open a dialog
 * whose proceed, back and key handlers each receive the SslErrorHandler.
 */
package ecommerce388.android.app.checkout2;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ecommerce388.android.app.R;

class WebViewErrorClient extends WebViewClient {

    final MoreSubPageFragment fragment;

    WebViewErrorClient(MoreSubPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.progressBar.setVisibility(View.GONE);

        // The style is injected on every finished load, whether or not an error was recorded.
        this.fragment.injectResponsiveStyle(view);

        // errorCode stays on the fragment across loads until ContentButtonListener resets it to 0
        // before loading a url.
        if (fragment.errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                fragment.errorCode == WebViewClient.ERROR_TIMEOUT ||
                fragment.errorCode == WebViewClient.ERROR_UNKNOWN ||
                fragment.errorCode == WebViewClient.ERROR_FILE ||
                fragment.errorCode == WebViewClient.ERROR_FILE_NOT_FOUND ||
                fragment.errorCode == WebViewClient.ERROR_CONNECT ||
                fragment.errorCode == WebViewClient.ERROR_BAD_URL) {

            // The error view is not touched here; onReceivedError has already made it visible.
            fragment.webView.setVisibility(View.GONE);

        } else {
            fragment.errorView.setVisibility(View.GONE);
            fragment.webView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        fragment.errorCode = errorCode;
        fragment.webView.setVisibility(View.GONE);
        fragment.errorView.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);


    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

        // The load waits until the handler is told to proceed or cancel, so the spinner is hidden
        // while the dialog is up.
        fragment.progressBar.setVisibility(View.GONE);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.fragment.getActivity());

        builder.setMessage(fragment.getString(R.string.ssl_error))
                .setPositiveButton(fragment.getString(R.string.proceed), new SslProceedDialogListener(this, handler))
                .setNegativeButton(fragment.getResources().getString(R.string.back_to_safety), new SslCancelDialogListener(this,handler))
                .setOnKeyListener(new SslKeyListener(this, handler));

        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();

    }
}
