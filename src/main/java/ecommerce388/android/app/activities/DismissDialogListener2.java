/*
 * Dialog button listener tied to a BankDepositClickListener; its onClick leaves both the dialog
 * and that listener untouched.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class DismissDialogListener2
        implements DialogInterface.OnClickListener {
    final BankDepositClickListener activity;

    DismissDialogListener2(BankDepositClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
