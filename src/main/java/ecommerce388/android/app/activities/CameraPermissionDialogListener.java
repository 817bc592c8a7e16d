/*
 * Dialog button handler that stores false under the has_camera_permission preference key,
 * recording that camera permission is not granted.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

import ecommerce388.android.app.R;

class CameraPermissionDialogListener implements DialogInterface.OnClickListener {

	final SearchProductNewActivity activity;
	CameraPermissionDialogListener(SearchProductNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.putPreferenceBoolean(activity.getString(R.string.has_camera_permission), false);
	}
}
