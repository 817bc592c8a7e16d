/*
 * When the file chooser dialog is cancelled, sends null to the activity's pending file path
 * callback and clears it, ignoring any exception.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class FileChooserCancelListener implements DialogInterface.OnCancelListener {
	final LoginRegisterActivity activity;
	FileChooserCancelListener(LoginRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		try {

			activity.filePathCallback.onReceiveValue(null);
			activity.filePathCallback = null;
		} catch (Exception e) {

		}
	}
}
