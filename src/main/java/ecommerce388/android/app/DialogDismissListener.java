/*
 * Dialog button handler that closes the dialog it is attached to, whichever button was pressed.
 */
package ecommerce388.android.app;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainMenuTypeSeven activity;

    DialogDismissListener(MainMenuTypeSeven activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
