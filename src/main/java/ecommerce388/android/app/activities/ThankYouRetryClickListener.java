/*
 * Handles the retry button after a payment failure by finishing the thank-you screen, which
 * returns to the screen below it with the left-in, right-out transition.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class ThankYouRetryClickListener implements View.OnClickListener {
	final ThankYouActivity activity;

	ThankYouRetryClickListener(ThankYouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CrashLogger.log(activity.TAG + "button_payment_failure-setOnClickListener");
		activity.finish();
		activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
	}
}
