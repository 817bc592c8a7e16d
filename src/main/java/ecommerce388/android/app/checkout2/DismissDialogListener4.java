/*
 * Dialog button listener that only dismisses the dialog. The CartFragment it holds is never read.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DismissDialogListener4 implements DialogInterface.OnClickListener {
    final CartFragment owner;

    DismissDialogListener4(CartFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
