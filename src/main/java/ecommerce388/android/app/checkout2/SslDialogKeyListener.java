package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

/**
 * Key handling for the same SSL error dialog: only action 1 with key code 4 is handled. That event
 * cancels the SSL handler, dismisses the dialog and finishes the payment activity, and returns
 * true. All other events return false so the dialog handles them as usual.
 */
class SslDialogKeyListener implements DialogInterface.OnKeyListener {

    final PaymentWebViewClient client;
    final SslErrorHandler handler;

    SslDialogKeyListener(PaymentWebViewClient paymentWebViewClient, SslErrorHandler sslErrorHandler) {
        this.client = paymentWebViewClient;
        this.handler = sslErrorHandler;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (event.getAction() != 1 || keyCode != 4) {
            return false;
        }
        this.handler.cancel();
        dialogInterface.dismiss();
        this.client.fragment.activity.finish();
        return true;
    }
}
