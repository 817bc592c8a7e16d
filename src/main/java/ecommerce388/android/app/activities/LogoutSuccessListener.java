/*
 * After a successful logout from the order tracking screen, logs a crash breadcrumb and sends
 * message 23 tagged with the my-profile analytics source screen. It then closes the activity.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;

import app.callback.SuccessListener;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class LogoutSuccessListener implements SuccessListener {
	final TrackOrderActivity activity;
	LogoutSuccessListener(TrackOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {

		CrashLogger.log("Base-logout-setOnClickListener");
		Bundle bundle = new Bundle();
		bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen),
				activity.getString(R.string.tag_analytics_value_my_profile));
		activity.sendMessage(23, bundle);

		activity.finish();
	}
}
