/*
 * Positive-button handler for the SSL error dialog. Clicking it calls proceed on the stored
 * SslErrorHandler, so the WebView continues the load that raised the error.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedClickListener implements DialogInterface.OnClickListener {
    final PaymentWebViewClient host;
    final SslErrorHandler handler;

    SslProceedClickListener(PaymentWebViewClient host, SslErrorHandler handler){
        this.host = host;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
