/*
 * Click handler that requests external storage read and write permissions with request code 4; the
 * activity's onRequestPermissionsResult receives the answer under that code.
 */
package ecommerce388.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class StoragePermissionClickListener2 implements View.OnClickListener {

	final LoginRegisterActivity activity;
	StoragePermissionClickListener2(LoginRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String[] permissionRequested = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		ActivityCompat.requestPermissions(activity, permissionRequested, 4);
	}
}
