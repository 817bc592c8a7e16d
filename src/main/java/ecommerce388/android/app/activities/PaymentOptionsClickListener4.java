/*
 * Click handler on the payment options screen that calls startAndroidPay on the activity for each
 * click.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class PaymentOptionsClickListener4 implements View.OnClickListener {
	final PaymentOptionsActivity activity;
	
	PaymentOptionsClickListener4(PaymentOptionsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startAndroidPay();
	}
}
