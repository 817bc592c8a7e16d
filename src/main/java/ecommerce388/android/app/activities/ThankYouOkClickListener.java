/*
 * Leaves the thank-you screen for the main menu, clearing the task and choosing the menu screen
 * from the client's configured menu type.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.MainMenuTypeSeven;
import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.AppConfig;

class ThankYouOkClickListener implements View.OnClickListener {
	final ThankYouActivity activity;

	ThankYouOkClickListener(ThankYouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CrashLogger.log(activity.TAG + "ok_button-setOnClickListener");
		// finishAffinity closes this activity and the ones below it in the same task before the
		// menu starts.
		activity.finishAffinity();
		Intent intent = new Intent(activity.getApplicationContext(), MainMenuTypeThree.class);
		// Menu type 7, matched case-insensitively, selects MainMenuTypeSeven. An empty value or
		// any other value keeps MainMenuTypeThree.
		if (!TextUtils.isEmpty(AppConfig.clientBasicInfo.getMenu_type()) && AppConfig.clientBasicInfo.getMenu_type().equalsIgnoreCase("7")) {
			intent = new Intent(activity, MainMenuTypeSeven.class);
		}

		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
	}
}
