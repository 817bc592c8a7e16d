/*
 * On click, asks the system for camera, external storage read and external storage write
 * permissions in one request for the product details screen.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import androidx.core.app.ActivityCompat;

class CameraPermissionClickListener
    implements android.view.View.OnClickListener {
    final ProductDetailsActivity activity;

    CameraPermissionClickListener(ProductDetailsActivity productdetailsactivity) {
        activity = productdetailsactivity;
    }

    public void onClick(View view) {
        String permissions[] = new String[3];
        permissions[0] = "android.permission.CAMERA";
        permissions[1] = "android.permission.READ_EXTERNAL_STORAGE";
        permissions[2] = "android.permission.WRITE_EXTERNAL_STORAGE";
        // Request code 2 is handed back to the activity's permission result callback, so that
        // callback can tell this request apart from others.
        ActivityCompat.requestPermissions(activity, permissions, 2);
    }
}
