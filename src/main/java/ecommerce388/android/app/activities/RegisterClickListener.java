/*
 * Register button handler that logs the tap through CrashLogger. It runs form validation only when
 * the activity reports no server errors.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class RegisterClickListener implements View.OnClickListener {
    final LoginRegisterActivity activity;

    RegisterClickListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View dialog) {
        // The log comes before the check, so every tap is recorded even when validation is
        // skipped.
        CrashLogger.log(activity.TAG + "btn_register-setOnClickListener");
        if (activity.hasNoServerErrors()) {
            activity.validateForm();
        }
    }
}
