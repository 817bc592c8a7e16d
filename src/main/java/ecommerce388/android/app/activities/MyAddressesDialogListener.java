/*
 * Dialog button listener for MyAddressesActivity. Its onClick is empty, so the click has no effect
 * beyond the dialog's own dismissal.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class MyAddressesDialogListener implements DialogInterface.OnClickListener {
    final MyAddressesActivity activity;
    MyAddressesDialogListener(MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
