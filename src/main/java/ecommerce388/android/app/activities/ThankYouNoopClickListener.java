/*
 * Click handler for the thank-you screen whose body takes no action on a click.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ThankYouNoopClickListener implements View.OnClickListener {
	final ThankYouActivity activity;

	ThankYouNoopClickListener(ThankYouActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}
}
