/*
 * Click handler on the payment options screen that opens the gift coupon dialog through the
 * activity on each click.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class PaymentOptionsPayClickListener implements View.OnClickListener {
	final PaymentOptionsActivity activity;

	PaymentOptionsPayClickListener(PaymentOptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showGiftCouponDialog();
	}
}
