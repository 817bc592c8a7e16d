/*
 * Click handler that makes the contact-us section visible by calling setContactUsVisible with
 * true.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class FreeTrialClickListener implements View.OnClickListener {

	final FreeTrialExpiredActivity activity;
	FreeTrialClickListener(FreeTrialExpiredActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.setContactUsVisible(true);
	}
}
