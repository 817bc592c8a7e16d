/*
 * Cancel listener that holds the product list fragment; its handler is empty, so cancelling a
 * dialog that uses it triggers no extra work.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ProductListFragment fragment;

    DialogCancelListener(ProductListFragment productListFragment) {
        this.fragment = productListFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
