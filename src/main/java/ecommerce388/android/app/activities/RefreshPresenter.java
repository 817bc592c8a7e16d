package ecommerce388.android.app.activities;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class RefreshPresenter implements View.OnClickListener {

    final LoginActivity activity;

    RefreshPresenter(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log(activity.TAG + "btn_login-setOnClickListener");
        ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (activity.appConfigManager.isConnected()) {
            activity.attemptLogin();
        } else {
            activity.showToast(activity.getResources().getString(R.string.check_internet));
        }
    }
}
