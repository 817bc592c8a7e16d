/*
 * Click handler that opens the gift coupon dialog on the payment options screen, whatever view was
 * clicked.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class PaymentOptionsClickListener implements View.OnClickListener{
	
	final PaymentOptionsActivity activity;
	
	PaymentOptionsClickListener(PaymentOptionsActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		activity.showGiftCouponDialog();
	}
}
