/*
 * Dialog button listener that does nothing except let the dialog close.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class NoOpDialogListener3 implements DialogInterface.OnClickListener {
    final CartFragment owner;

    NoOpDialogListener3(CartFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
