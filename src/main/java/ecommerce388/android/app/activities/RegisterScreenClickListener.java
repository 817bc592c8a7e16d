package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class RegisterScreenClickListener implements View.OnClickListener {

    final LoginActivity activity;
    final boolean isGuestLogin;

    RegisterScreenClickListener(LoginActivity activity, boolean isGuestLogin) {
        this.activity = activity;
        this.isGuestLogin = isGuestLogin;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log(activity.TAG + "btnRegister-setOnClickListener");
        Intent intent = new Intent(activity, LoginRegisterActivity.class);
        intent.putExtra("is_guest_login", isGuestLogin);
        intent.putExtra("payment_amount", activity.paymentAmount);
        intent.putExtra(activity.getString(R.string.tag_analytics_macro_source_screen), activity.sourceScreen);
        activity.startActivityForResult(intent, 202);
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
