/*
 * Dialog button handler for ProductDetailsActivity that only dismisses the clicked dialog,
 * whichever button was pressed.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    DialogDismissListener2(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
