/*
 * Dialog button handler that finishes the whole product details screen, not just the dialog,
 * whatever button index it receives.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class ProductDetailsCloseListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsCloseListener(ProductDetailsActivity productDetailsActivity) {
        this.activity = productDetailsActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
