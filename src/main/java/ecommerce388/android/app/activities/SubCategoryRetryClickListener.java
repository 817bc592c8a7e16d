/*
 * Retry button for SubCategoryActivity's error screen. It plays the click animation, then rebuilds
 * the sub-category list when connected. When not connected, it keeps the error view up with the
 * internet message and hides the list and progress bar.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class SubCategoryRetryClickListener implements View.OnClickListener {
    final SubCategoryActivity activity;

    SubCategoryRetryClickListener(SubCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(activity.clickAnimation);
        CrashLogger.log("SubCtgPg-mBtnRetry");
        if (activity.appConfigManager.isConnected()) {
            activity.errorView.setVisibility(View.GONE);
            activity.prepareSubCategoryList();
        } else {
            activity.errorView.setVisibility(View.VISIBLE);
            activity.errorDescription.setText(activity.getResources().getString(R.string.check_internet));
            activity.recyclerView.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);

        }

    }
}
