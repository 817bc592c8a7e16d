/*
 * Dialog button handler for the payment options screen. Its onClick body is empty, so clicking it
 * runs no code of its own.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class PaymentDialogClickListener implements DialogInterface.OnClickListener {
	final PaymentOptionsActivity activity;

	PaymentDialogClickListener(PaymentOptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

	}
}
