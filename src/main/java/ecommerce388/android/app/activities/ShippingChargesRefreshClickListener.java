/*
 * Click handler on the shipping charges screen; it opens the activity's gift coupon dialog without
 * checking connectivity.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ShippingChargesRefreshClickListener implements View.OnClickListener {
    final ShippingChargesActivity activity;

    ShippingChargesRefreshClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showGiftCouponDialog();
    }
}
