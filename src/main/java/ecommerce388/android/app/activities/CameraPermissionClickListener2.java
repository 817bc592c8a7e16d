/*
 * Requests the camera permission for the search screen when the view is clicked.
 */
package ecommerce388.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

// Asks for the camera permission.
class CameraPermissionClickListener2 implements View.OnClickListener{
	
	final SearchProductActivity activity;
	
	CameraPermissionClickListener2(SearchProductActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		String[] permissions = {Manifest.permission.CAMERA};
		// The grant or denial comes back to the activity's onRequestPermissionsResult under
		// request code 2.
		ActivityCompat.requestPermissions(activity, permissions, 2);
	}
}
