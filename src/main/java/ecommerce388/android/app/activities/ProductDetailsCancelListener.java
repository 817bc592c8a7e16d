/*
 * Cancel-button handler for a product details dialog. It only cancels the dialog, which also
 * notifies any cancel listener set on that dialog.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class ProductDetailsCancelListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;
    ProductDetailsCancelListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
