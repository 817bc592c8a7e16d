/*
 * Opens LoginActivity from the profile screen for a result. Request code 201 tells the fragment's
 * result handling that the result comes from this login. The extras set isFromPlaceOrder to true,
 * is_guest_login to false, and give the profile screen as the analytics source.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.LoginActivity;
import ecommerce388.android.app.analytics.CrashLogger;

class LoginClickListener implements View.OnClickListener {

    final ProfileFragment2 fragment;

    LoginClickListener(ProfileFragment2 profileFragment2) {
        this.fragment = profileFragment2;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log("ProPg-btn_myprofile_login-setOnClickListener");
        Intent activity = new Intent(this.fragment.activity, LoginActivity.class);
        activity.putExtra("isFromPlaceOrder", true);
        activity.putExtra(this.fragment.activity.getString(R.string.tag_analytics_macro_source_screen), this.fragment.getString(R.string.tag_source_screen_my_profile));
        activity.putExtra("is_guest_login", false);
        this.fragment.startActivityForResult(activity, 201);
        this.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
