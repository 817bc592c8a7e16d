/*
 * Coupon removal handler for ShippingChargesActivity. When a network is available, it shows a
 * confirm dialog for one code, taken from the clicked view's tag when set and from the activity's
 * couponCode otherwise. When offline, it shows a check-internet toast instead.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

class ShippingChargesClickListener implements View.OnClickListener {
    final ShippingChargesActivity activity;
    ShippingChargesClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.appConfigManager.isNetworkAvailable()) {
            String removeCode = activity.couponCode;
            try {
                // Any exception while reading the tag is caught, and the activity's couponCode is
                // used as the fallback.
                if (v.getTag() != null) {
                    removeCode = String.valueOf(v.getTag());
                }
            } catch (Exception e) {

            }
            activity.showRemoveCouponDialog(removeCode);
        }else{
            activity.showToast(activity.getString(R.string.check_internet));
        }
    }
}
