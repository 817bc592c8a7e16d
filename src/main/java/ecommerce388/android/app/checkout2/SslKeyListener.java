/*
 * Key handler for the dialog shown on a WebView SSL error. Pressing back cancels the pending load,
 * closes the dialog and finishes the host activity.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslKeyListener implements DialogInterface.OnKeyListener {
    final WebViewErrorClient host;
    final SslErrorHandler handler;

    SslKeyListener(WebViewErrorClient host, SslErrorHandler handler){
        this.host = host;
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
        // Only the key-up of BACK acts, so one press runs once. Returning true consumes it, while
        // other keys return false and get the dialog's default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            handler.cancel();
            dialog.dismiss();
            host.fragment.getActivity().finish();
            return true;
        }
        return false;
    }
}
