/*
 * Dialog button handler for the more page whose click only dismisses the dialog it belongs to.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MorePageFragment fragment;

    DismissDialogListener(MorePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
