/*
 * Dialog button handler that clears the profile fragment's sessionExpireShown flag and then
 * dismisses the dialog that was clicked.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {

    final ProfileFragment fragment;

    DismissDialogClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.sessionExpireShown = false;
        dialog.dismiss();
    }

}
