/*
 * Click handler that forwards every click to the login activity's goToForgotPassword.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

    final  LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goToForgotPassword();
    }
}
