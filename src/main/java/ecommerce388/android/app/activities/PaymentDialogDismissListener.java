/*
 * Another payment options dialog button handler. Its onClick body is also empty and performs no
 * action itself.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class PaymentDialogDismissListener implements DialogInterface.OnClickListener {
	final PaymentOptionsActivity activity;

	PaymentDialogDismissListener(PaymentOptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

	}
}
