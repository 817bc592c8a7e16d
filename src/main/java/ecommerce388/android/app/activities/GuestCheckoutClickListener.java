package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class GuestCheckoutClickListener implements View.OnClickListener {

    final LoginActivity activity;

    GuestCheckoutClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log(activity.TAG + "checkoutAsGuest-setOnClickListener");
        Intent intent = new Intent(activity, GuestLoginActivity.class);
        intent.putExtra("isFromPlaceOrder", activity.fromPlaceOrder);
        intent.putExtra("payment_amount", activity.paymentAmount);
        intent.putExtra("is_guest_login", true);
        intent.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.fromBuyNow);
        if (activity.hooks != null) {
            intent.putExtra("hooks", activity.hooks);
        }
        if (activity.orderAttributes != null) {
            intent.putExtra("order_attributes", activity.orderAttributes);
        }
        activity.startActivityForResult(intent, 203);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
