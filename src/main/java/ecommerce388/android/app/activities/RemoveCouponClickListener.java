/*
 * Handles a remove-coupon click. When connected, it asks the activity to confirm removing a
 * coupon; otherwise it shows a check-internet toast.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class RemoveCouponClickListener implements View.OnClickListener {
	final PaymentOptionsActivity activity;
	
	RemoveCouponClickListener(PaymentOptionsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CrashLogger.log("PayMPg-remove_coupon_click_listener");
		if (activity.appConfigManager.isConnected()) {
			// The coupon code defaults to the applied code and is replaced by the string form of
			// the view's tag when a tag is set.
			String code = activity.appliedCouponCode;
			try
			{
				if(view.getTag() != null)
					code = String.valueOf(view.getTag());
			}
			catch (Exception ignored) {}
			activity.showRemoveCouponWarning(code);
		} else {
			activity.showToast(activity.getString(R.string.check_internet));
		}
	}
}
