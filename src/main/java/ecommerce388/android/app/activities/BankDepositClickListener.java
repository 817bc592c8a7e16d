/*
 * Shows a confirmation dialog when the bank deposit view is clicked, asking the user to confirm
 * they have noted the bank details. The yes button hands off to PaymentSuccessDialogListener and
 * the cancel button to DismissDialogListener2, and both are given this listener.
 */
package ecommerce388.android.app.activities;

import android.app.AlertDialog;
import android.view.View;

import ecommerce388.android.app.R;

class BankDepositClickListener implements View.OnClickListener {
	final BankDepositActivity activity;

	BankDepositClickListener(BankDepositActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.confirm_noted_bank_details)
				.setPositiveButton(activity.getString(R.string.bnt_yes_proceed), new PaymentSuccessDialogListener(BankDepositClickListener.this))
				.setNegativeButton(activity.getString(R.string.cancel_btn), new DismissDialogListener2(BankDepositClickListener.this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
