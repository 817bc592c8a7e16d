/*
 * Retry button handler for the free-trial-expired screen: when the activity's config manager
 * reports a connection it runs setupToolbar again; otherwise it shows the check-internet toast and
 * stays on the screen.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

class FreeTrialRetryClickListener implements View.OnClickListener {
    final FreeTrialExpiredActivity activity;

    FreeTrialRetryClickListener(FreeTrialExpiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.appConfigManager.isOnline()) {
            activity.setupToolbar();
        } else {
            activity.showToast(activity.getResources().getString(R.string.check_internet));
        }
    }
}
