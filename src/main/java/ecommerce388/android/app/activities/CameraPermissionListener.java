/*
 * On click, asks for camera permission on behalf of the search activity with request code 2. The
 * activity must match that code in its onRequestPermissionsResult handling.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import androidx.core.app.ActivityCompat;

class CameraPermissionListener implements View.OnClickListener {
    final SearchProductNewActivity activity;

    CameraPermissionListener(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] paramermission = new String[]{"android.permission.CAMERA"};
        ActivityCompat.requestPermissions(this.activity, paramermission, 2);
    }
}
