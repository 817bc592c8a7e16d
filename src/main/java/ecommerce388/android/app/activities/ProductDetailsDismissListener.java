package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class ProductDetailsDismissListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsDismissListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
