package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class ReloadClickListener implements View.OnClickListener {
    final CartFragment fragment;

    ReloadClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log("CarPg-layout_coupon_code-setOnClickListener");
        fragment.showApplyCouponDialog();
    }
}
