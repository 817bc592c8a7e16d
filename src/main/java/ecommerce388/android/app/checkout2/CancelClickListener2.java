/*
 * Dialog button handler, built with a cart fragment, that only closes the dialog whichever button
 * was pressed.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
    final CartFragment cartFragment;

    CancelClickListener2(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
