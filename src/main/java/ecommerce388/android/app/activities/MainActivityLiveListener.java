/*
 * Opens the live streaming screen with a slide transition when the app reports being online;
 * otherwise it stays put and shows the check-internet toast.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;

class MainActivityLiveListener implements View.OnClickListener {
    final MainActivityContainer activity;

    MainActivityLiveListener(MainActivityContainer mainActivityContainer) {
        this.activity = mainActivityContainer;
    }

    public void onClick(View view1) {
        if (this.activity.appConfigManager.isOnline()) {
            Intent intent = new Intent(this.activity.getApplicationContext(), LiveStreamingActivity.class);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            // Returning here keeps the offline toast below from also showing.
            return;
        }
        this.activity.showToast(this.activity.getString(R.string.check_internet));
    }
}
