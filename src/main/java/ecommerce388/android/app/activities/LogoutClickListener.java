/*
 * Logs out from the free trial expired screen. It clears every entry in the package-named
 * preferences and sends messages 24 and 23 to the activity, with 23 carrying the analytics source
 * screen. It then finishes this screen and opens ReviewMainActivity with a slide transition.
 */
package ecommerce388.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;

class LogoutClickListener implements View.OnClickListener {

	final FreeTrialExpiredActivity activity;
	LogoutClickListener(FreeTrialExpiredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// clear stored preferences, then relaunch the start screen
		SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit();
		editor.clear();
		// commit writes synchronously, so the cleared preferences are saved before the next screen
		// starts.
		editor.commit();

		Bundle bundle = new Bundle();
		bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen),
				activity.getString(R.string.tag_analytics_value_more_pages));
		activity.sendMessage(24, null);
		activity.sendMessage(23, bundle);

		Intent intent = new Intent(activity, ReviewMainActivity.class);
		activity.finish();
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
	}
}
