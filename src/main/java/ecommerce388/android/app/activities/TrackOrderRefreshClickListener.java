/*
 * Refresh button for order tracking. It reloads orders when connected, otherwise shows the
 * check-internet message, and plays the click animation on the button in both cases.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

class TrackOrderRefreshClickListener implements View.OnClickListener {

	final TrackOrderActivity activity;
	TrackOrderRefreshClickListener(TrackOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.appConfigManager.isConnected()) {

			activity.loadOrders();

		} else {

			activity.errorDescriptionView.setText(activity.getString(R.string.check_internet));
		}

		v.startAnimation(activity.clickAnimation);
	}
}
