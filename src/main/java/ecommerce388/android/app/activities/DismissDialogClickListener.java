/*
 * Dialog button handler that dismisses whichever dialog it is attached to, whatever button id was
 * pressed.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final BaseActivity dialogHost;

	DismissDialogClickListener(BaseActivity dialogHost) {
		this.dialogHost = dialogHost;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
