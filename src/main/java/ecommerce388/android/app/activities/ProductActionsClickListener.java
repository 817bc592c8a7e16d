package ecommerce388.android.app.activities;

import android.view.View;

/**
 * Takes the taps on the quantity area of a product so they do not open the product.
 */
class ProductActionsClickListener implements View.OnClickListener {
    final ProductActivity.ProductAdapter adapter;

    ProductActionsClickListener(ProductActivity.ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
