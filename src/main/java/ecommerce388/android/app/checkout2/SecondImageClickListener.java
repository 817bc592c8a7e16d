package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class SecondImageClickListener implements View.OnClickListener {
    final CheckoutSummaryFragment fragment;

    SecondImageClickListener(CheckoutSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log(fragment.logPrefix + "img_coupon_select-setOnClickListener");
        if (fragment.networkUtils.isOnline()) {
            String code = fragment.couponCode;
            if (view.getTag() != null) {
                code = String.valueOf(view.getTag());
            }
            fragment.showRemoveCouponWarning(code);
        } else {
            fragment.showToast(fragment.getString(R.string.check_internet));
        }
    }
}
