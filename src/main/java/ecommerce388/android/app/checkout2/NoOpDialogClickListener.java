/*
 * Dialog button handler that does nothing, so pressing the button only closes the dialog, as alert
 * dialog buttons do by default.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final ProfileFragment2 fragment;

    NoOpDialogClickListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
