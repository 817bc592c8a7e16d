package ecommerce388.android.app.activities;

import android.view.View;

/**
 * On click listener of the right arrow before any page change: scrolls to the next page
 */
class ProductFullScreenRightArrowListener implements View.OnClickListener {
    final ProductFullScreenActivity activity;

    ProductFullScreenRightArrowListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1, true);
    }
}
