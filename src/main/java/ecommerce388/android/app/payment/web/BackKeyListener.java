/*
 * Key listener that lets the back key step back through the payment web view's history. It
 * consumes the key only on ACTION_DOWN when an earlier page exists. Otherwise it returns false, so
 * normal back handling runs.
 */
package ecommerce388.android.app.payment.web;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final WebViewFragment fragment;

    BackKeyListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (i == KeyEvent.KEYCODE_BACK) {
                if (fragment.webView.canGoBack()) {
                    fragment.webView.goBack();
                    return true;
                }
            }
        }
        return false;
    }
}
