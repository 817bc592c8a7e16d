/*
 * Opens the live streaming screen with a slide transition when appConfigManager reports the device
 * online. Otherwise it only shows the check-internet toast; the early return keeps the toast from
 * appearing after a successful start.
 */
package ecommerce388.android.app;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.activities.LiveStreamingActivity;

class MenuLiveStreamClickListener implements View.OnClickListener {
    final MainMenuTypeSeven activity;

    MenuLiveStreamClickListener(MainMenuTypeSeven activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.appConfigManager.isOnline()) {
            Intent intent = new Intent(activity.getApplicationContext(), LiveStreamingActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            return;
        }
        activity.showToast(activity.getString(R.string.check_internet));
    }
}
