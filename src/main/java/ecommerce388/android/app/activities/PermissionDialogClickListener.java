/*
 * Dialog button handler that stores false under SearchProductActivity's has_camera_permission
 * preference, ignoring which button was pressed.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

import ecommerce388.android.app.R;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    final SearchProductActivity activity;

    PermissionDialogClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.putPreferenceBoolean(this.activity.getString(R.string.has_camera_permission), false);
    }
}
