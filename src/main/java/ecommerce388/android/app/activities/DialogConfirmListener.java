/*
 * Dialog button handler that runs an optional success callback, then dismisses the dialog.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

import app.callback.SuccessListener;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final BaseActivity host;
    final SuccessListener callback;

    DialogConfirmListener(BaseActivity host, SuccessListener callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null callback is allowed, and the dialog is still dismissed either way.
        if (this.callback != null) {
            // The callback runs before the dismiss, so it sees the dialog still open.
            this.callback.onSuccess();
        }
        dialog.dismiss();
    }
}
