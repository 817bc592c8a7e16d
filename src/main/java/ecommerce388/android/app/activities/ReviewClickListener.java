/*
 * Retries loading reviews from the error screen. The screen is hidden, and the activity's current
 * review type is reloaded when the network is up. Otherwise the error screen shows again.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ReviewClickListener implements View.OnClickListener {

    final ProductReviewActivity activity;

    ReviewClickListener(ProductReviewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // hide error screen
        activity.errorScreen.setVisibility(View.GONE);
        // Checked on each click, so a retry succeeds once connectivity returns.
        boolean isNetWork = activity.appConfigManager.isNetworkAvailable();
        if (isNetWork) {
            activity.loadReviews(activity.type);
        } else {
            activity.errorScreen.setVisibility(View.VISIBLE);
        }
        // The click animation runs on the tapped view whether or not the reload started.
        v.startAnimation(activity.clickAnimation);

    }
}
