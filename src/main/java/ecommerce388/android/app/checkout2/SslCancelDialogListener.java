/*
 * SSL error dialog button that cancels the pending load and then finishes the activity hosting the
 * web client's fragment.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelDialogListener implements DialogInterface.OnClickListener {
    final WebViewErrorClient webFragment;
    final SslErrorHandler handler;

    SslCancelDialogListener(WebViewErrorClient webFragment, SslErrorHandler handler) {
        this.webFragment = webFragment;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel answers the handler before the activity closes.
        handler.cancel();
        webFragment.fragment.getActivity().finish();
    }
}
