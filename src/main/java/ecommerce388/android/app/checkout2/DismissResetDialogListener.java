/*
 * Button handler for a profile dialog that resets the fragment's sessionExpireShown flag to false
 * and then dismisses the dialog.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DismissResetDialogListener implements DialogInterface.OnClickListener {
    final ProfileFragment2 fragment;

    DismissResetDialogListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        fragment.sessionExpireShown = false;
        dialog.dismiss();
    }
}
