/*
 * Click handler that asks the product list fragment to request external storage read and write
 * permissions; the outcome comes back to the fragment under request code 4.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class PermissionRequestListener implements View.OnClickListener {
    final ProductListFragment fragment;

    PermissionRequestListener(ProductListFragment productListFragment) {
        this.fragment = productListFragment;
    }

    @Override
    public void onClick(View v) {
        String[] permissionString = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        fragment.requestPermissions(permissionString, 4);
    }
}
