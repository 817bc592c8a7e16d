/*
 * On tap, asks for camera and external storage read and write permissions from the product list
 * fragment. The answer comes back to that fragment's onRequestPermissionsResult with request code
 * 2.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class PermissionRequestClickListener implements android.view.View.OnClickListener {
    final ProductListFragment fragment;

    PermissionRequestClickListener(ProductListFragment imagegalleryfragment1) {
        fragment = imagegalleryfragment1;
    }

    @Override
    public void onClick(View view) {
        String as[] = new String[3];
        as[0] = "android.permission.CAMERA";
        as[1] = "android.permission.READ_EXTERNAL_STORAGE";
        as[2] = "android.permission.WRITE_EXTERNAL_STORAGE";
        fragment.requestPermissions(as, 2);
    }
}
