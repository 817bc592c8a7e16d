/*
 * Dialog button listener for ContactUsActivity. Its onClick is empty, so a click has no effect
 * beyond the dialog's own dismissal.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class ContactUsDialogListener implements DialogInterface.OnClickListener {
    final ContactUsActivity activity;
    ContactUsDialogListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
