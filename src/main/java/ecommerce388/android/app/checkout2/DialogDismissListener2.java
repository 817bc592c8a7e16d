/*
 * Dismisses the dialog whose button was pressed, then also dismisses the fragment's browse dialog
 * if it is still showing, so one press closes both.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final ProductListFragment fragment;

    DialogDismissListener2(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (this.fragment.browseDialog.isShowing()) {
            this.fragment.browseDialog.dismiss();
        }
    }
}
