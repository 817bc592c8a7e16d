/*
 * Handles the keyboard action on the login password field. Each call is logged first. For action
 * id 6 it hides the soft keyboard, then either calls attemptLogin or, when offline, shows the
 * check_internet toast.
 */
package ecommerce388.android.app.activities;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity activity;

    PasswordEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        CrashLogger.log(this.activity.TAG + "et_password-setOnEditorActionListener");
        // Any other action id returns false, which leaves the event to the default editor
        // handling.
        if (actionId != 6) {
            return false;
        }
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (this.activity.appConfigManager.isConnected()) {
            this.activity.attemptLogin();
        } else {
            LoginActivity loginActivity = this.activity;
            loginActivity.showToast(loginActivity.getResources().getString(R.string.check_internet));
        }
        // Returning true marks action 6 as consumed, whether the login started or the toast was
        // shown.
        return true;
    }
}
