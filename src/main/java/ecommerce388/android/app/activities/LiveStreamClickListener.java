/*
 * Opens the live streaming screen on a click, reaching the activity through the
 * LiveStreamingConfigObserver holder. When the app config manager reports the device offline, it
 * shows a check-internet toast instead.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;

class LiveStreamClickListener implements View.OnClickListener {
	final LiveStreamingConfigObserver holder;
	
	LiveStreamClickListener(LiveStreamingConfigObserver holder)
	{
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (holder.activity.appConfigManager.isOnline()) {
			Intent intent = new Intent(holder.activity.getApplicationContext(), LiveStreamingActivity.class);
			holder.activity.startActivity(intent);
			// Applies the right-in, left-out transition animations.
			holder.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
		} else {
			holder.activity.showToast(holder.activity.getString(R.string.check_internet));
		}
	}
}
