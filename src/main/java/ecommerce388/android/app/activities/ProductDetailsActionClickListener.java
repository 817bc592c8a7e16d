package ecommerce388.android.app.activities;

import android.view.View;

/**
 * Runs the configured call-to-action of the product page.
 */
class ProductDetailsActionClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsActionClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.processActions();
    }
}
