/*
 * Handles clicks on the coupon code row of the checkout summary by logging the click and opening
 * the apply-coupon dialog.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class CouponCodeClickListener implements View.OnClickListener {
    final CheckoutSummaryFragment fragment;

    CouponCodeClickListener(CheckoutSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log(fragment.logPrefix + "layout_coupon_code" + "-setOnClickListener");
        // With a coupon already set, the click is only logged and nothing else happens.
        if (TextUtils.isEmpty(fragment.couponCode)) {
            fragment.showApplyCouponDialog();
        }
    }
}
