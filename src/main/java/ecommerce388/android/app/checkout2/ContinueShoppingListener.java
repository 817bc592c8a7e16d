/*
 * Handles the continue-shopping button on ProfileFragment2. When the fragment is not hosted in
 * MainActivityContainer, it sets a session value asking the main activity to switch to the home
 * tab. Otherwise it finishes the hosting activity. A failure is reported rather than thrown.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

class ContinueShoppingListener implements View.OnClickListener {

    final ProfileFragment2 fragment;

    ContinueShoppingListener(ProfileFragment2 profileFragment2) {
        this.fragment = profileFragment2;
    }

    @Override
    public void onClick(View view) {
        try {
            CrashLogger.log("ProPg-btn_continue_shopping-setOnClickListener");
            if (!this.fragment.isMainActivityContainer) {
                this.fragment.mainActivity.setSessionValue(this.fragment.activity.getString(R.string.config_shop_home), "change_tab_to_home");
            } else {
                this.fragment.activity.finish();
            }
        } catch (Exception e) {
            new ErrorReportTask(this.fragment.activity, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", this.fragment.getContext().getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
