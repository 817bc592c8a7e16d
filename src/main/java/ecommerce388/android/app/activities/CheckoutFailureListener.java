/*
 * Dialog button handler on the shipping charges screen that returns a checkout-failure flag to the
 * screen that started it, then closes with a slide.
 */
package ecommerce388.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import ecommerce388.android.app.R;

// Reports the checkout failure to the calling screen and closes this one.
class CheckoutFailureListener implements DialogInterface.OnClickListener{
	
	final ShippingChargesActivity activity;
	
	CheckoutFailureListener(ShippingChargesActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		
		Intent intent = new Intent();
		intent.putExtra(activity.getString(R.string.tag_checkout_failure), true);
		// The result is RESULT_OK, not cancelled, so the caller must read the flag extra to see
		// the failure.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
	}
}
