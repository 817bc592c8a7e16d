/*
 * Dialog button handler that has the cart fragment send its cart request and then closes the
 * dialog.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    final CartFragment cartFragment;

    ConfirmClickListener2(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        cartFragment.sendCartRequest();
        dialog.dismiss();
    }
}
