/*
 * Dialog button handler that closes the dialog it belongs to, whichever button was pressed.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {

    final CartFragment fragment;

    DismissDialogListener3(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
