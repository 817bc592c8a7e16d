/*
 * Dialog button handler that just dismisses the dialog whose button was pressed, whatever button
 * index is passed in.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final LocalDeliveryFragment owner;

    DismissDialogListener2(LocalDeliveryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
