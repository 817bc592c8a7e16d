/*
 * Click handler for the coupon row on the shipping charges screen.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

// Shows the coupon dialog while no coupon is applied.
class CouponClickListener implements View.OnClickListener{
	
	final ShippingChargesActivity activity;
	
	CouponClickListener(ShippingChargesActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// Logs the tap as a breadcrumb before checking any state.
		CrashLogger.log(activity.TAG+"layout_coupon_code-setOnClickListener");
		// A null or empty coupon code means none is applied; once one is applied, the tap does
		// nothing.
		if (TextUtils.isEmpty(activity.couponCode)) {
			activity.showApplyCouponDialog();
		}
	}
}
