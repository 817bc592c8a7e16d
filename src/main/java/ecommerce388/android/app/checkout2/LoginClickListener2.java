/*
 * Click handler for the profile screen's login button, which either starts login or asks about
 * logout. The button's current text decides which.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.LoginActivity;
import ecommerce388.android.app.analytics.CrashLogger;

class LoginClickListener2 implements View.OnClickListener{
    final ProfileFragment fragment;

    LoginClickListener2(ProfileFragment profileFragment){
        this.fragment = profileFragment;
    }
    @Override
    public void onClick(View v) {
        // Only an exact match with the login label opens the login screen; any other text is taken
        // as logged in and leads to the logout confirmation dialog.
        if (fragment.loginButton.getText().toString().equals(fragment.getString(R.string.login))) {
            CrashLogger.log("ProPg-btn_myprofile_login-setOnClickListener");
            Intent intent = new Intent(fragment.activity, LoginActivity.class);
            // Marks the login as coming from the profile screen, not a guest login, with my
            // profile as the analytics source screen.
            intent.putExtra("isFromPlaceOrder", true);
            intent.putExtra(fragment.activity.getString(R.string.tag_analytics_macro_source_screen), fragment.getString(R.string.tag_source_screen_my_profile));
            intent.putExtra("is_guest_login", false);
            // The login result comes back to this fragment with request code 201.
            fragment.startActivityForResult(intent, 201);
            fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        } else {
            CrashLogger.log("ProPg-relativelayout_logout-setOnClickListener");
            // Passing true to the dialog is tied to the logout message; what it changes is handled
            // by the fragment.
            fragment.showMessageDialog(fragment.getString(R.string.dialog_logout_message), true);


        }
    }
}
