/*
 * Opens the apply-coupon dialog on PaymentOptionsActivity when clicked, but only while no coupon
 * is applied; a null or empty code counts as none.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.view.View;

class PaymentOptionsClickListener2 implements View.OnClickListener {

    final PaymentOptionsActivity activity;

    PaymentOptionsClickListener2(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(activity.appliedCouponCode)) {
            activity.showApplyCouponDialog();
        }
    }

}
