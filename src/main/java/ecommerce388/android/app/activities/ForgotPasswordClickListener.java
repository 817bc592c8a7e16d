/*
 * Click handler that passes every click on to the activity's submitReset method.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {

	final ForgotPasswordActivity activity;
	ForgotPasswordClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitReset();
	}
}
