/*
 * Consumes the back key for whatever view it is attached to: onKey returns true for action 0 with
 * key code 4, so that press goes no further, and returns false for every other event.
 */
package ecommerce388.android.app.checkout2;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    final CheckoutCompleteFragment fragment;

    BackKeyListener(CheckoutCompleteFragment paymentWebFragment) {
        this.fragment = paymentWebFragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // consume the back key press, let every other key through
        if (event.getAction() == 0 && keyCode == 4) {
            return true;
        }
        return false;
    }
}
