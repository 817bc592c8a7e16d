package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Negative action for an SSL error dialog on the payment web view. It cancels the pending
 * SslErrorHandler, so the page does not load, and then finishes the payment activity.
 */
class SslDialogCancelListener implements DialogInterface.OnClickListener {

    final PaymentWebViewClient client;
    final SslErrorHandler handler;

    SslDialogCancelListener(PaymentWebViewClient paymentWebViewClient, SslErrorHandler sslErrorHandler) {
        this.client = paymentWebViewClient;
        this.handler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.handler.cancel();
        this.client.fragment.activity.finish();
    }
}
