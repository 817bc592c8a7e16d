package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class RemoveCouponClickListener implements View.OnClickListener {
    final CartFragment fragment;

    RemoveCouponClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log("CarPg-img_coupon_select-setOnClickListener");
        fragment.showRemoveCouponWarning(fragment.getString(R.string.msg_are_you_sure_coupon));
    }
}
