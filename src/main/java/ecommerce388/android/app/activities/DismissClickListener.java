/*
 * Closes the shipping-charges activity's coupon dialog whenever the view it is attached to is
 * clicked.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ShippingChargesActivity activity;
    DismissClickListener(ShippingChargesActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.couponDialog.dismiss();
    }
}
