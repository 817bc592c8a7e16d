package ecommerce388.android.app.activities;

import android.view.View;

import privaza.android.baselib.model.IntegrationsModel;

/**
 * Opens the dialog to write a review of the product.
 */
class ReviewWriteClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final IntegrationsModel integration;

    ReviewWriteClickListener(ProductDetailsActivity activity, IntegrationsModel integration) {
        this.activity = activity;
        this.integration = integration;
    }

    @Override
    public void onClick(View v) {
        activity.reviewType = integration.getId();
        activity.showRatingDialog(activity.product.getProduct_id());
    }
}
