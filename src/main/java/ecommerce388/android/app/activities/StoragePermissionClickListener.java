/*
 * Click handler on the product details screen that asks for the read and write external storage
 * permissions together.
 */
package ecommerce388.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

// Asks for the storage permissions.
class StoragePermissionClickListener implements View.OnClickListener{
	
	final ProductDetailsActivity activity;
	
	StoragePermissionClickListener(ProductDetailsActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		String[] permissions = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Both permissions go in one request, and the answer comes back to the activity's
		// onRequestPermissionsResult under request code 4.
		ActivityCompat.requestPermissions(activity, permissions, 4);
	}
}
