/*
 * Handles the profile page's start-shopping button. Its action depends on whether the page sits
 * inside a MainActivityContainer.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import app.core.ErrorReportTask;

class StartShoppingClickListener implements View.OnClickListener {
    final ProfileFragment2 page;

    StartShoppingClickListener(ProfileFragment2 fragment){
        this.page = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            CrashLogger.log("ProPg-btn_start_shopping-setOnClickListener");
            // Outside a container, the main activity is asked through a session value to change to
            // the home tab. Inside one, the container activity is simply finished.
            if (!page.isMainActivityContainer) {
                page.mainActivity.setSessionValue(page.activity.getString(R.string.config_shop_home), "change_tab_to_home");
            } else {
                page.activity.finish();
            }
        }catch (Exception e){
            // Failures are reported with the context class's simple name instead of being thrown.
            new ErrorReportTask(page.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", page.getContext().getClass().getSimpleName()).execute();
        }
    }
}
