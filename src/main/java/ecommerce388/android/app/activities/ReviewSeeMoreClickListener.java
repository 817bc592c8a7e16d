package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.IntegrationsModel;

/**
 * Opens the list of all the reviews of the product.
 */
class ReviewSeeMoreClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final IntegrationsModel integration;

    ReviewSeeMoreClickListener(ProductDetailsActivity activity, IntegrationsModel integration) {
        this.activity = activity;
        this.integration = integration;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProductReviewActivity.class);
        intent.putExtra("Product_id", activity.product.getProduct_id());
        intent.putExtra("type", integration.getId());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
