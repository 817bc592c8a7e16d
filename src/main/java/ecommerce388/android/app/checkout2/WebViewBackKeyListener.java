/*
 * Makes the hardware back key step back through the sub-page WebView's history. A BACK key-down
 * with history available goes back and consumes the event. Any other event, including the BACK
 * key-up, returns false so normal key handling goes on.
 */
package ecommerce388.android.app.checkout2;

import android.view.KeyEvent;
import android.view.View;

class WebViewBackKeyListener implements View.OnKeyListener {

    final MoreSubPageFragment fragment;

    WebViewBackKeyListener(MoreSubPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && fragment.webView.canGoBack()) {
                fragment.webView.goBack();
                return true;
            }
        }
        return false;
    }
}
