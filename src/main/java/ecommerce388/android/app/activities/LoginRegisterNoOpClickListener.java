/*
 * Click listener with an empty onClick, so a tap on a view that uses it triggers no action in the
 * login/register activity.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class LoginRegisterNoOpClickListener implements View.OnClickListener {
    final LoginRegisterActivity activity;

    LoginRegisterNoOpClickListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
