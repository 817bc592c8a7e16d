/*
 * Confirms removing an item on the payment options screen. It sends message 45 with a bundle
 * tagged remove that carries the item's JSON, then shows the transparent view.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.core.ErrorReportTask;
import ecommerce388.android.app.R;

class RemoveItemDialogListener implements DialogInterface.OnClickListener {

	final PaymentOptionsActivity activity;
	final String json;
	RemoveItemDialogListener(PaymentOptionsActivity activity, String json) {
		this.activity = activity;
		this.json = json;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		try {

			Bundle bundle = new Bundle();
			bundle.putSerializable("TAG", activity.getString(R.string.remove));
			bundle.putString(activity.getString(R.string.tag_model_json), json);
			activity.sendMessage(45, bundle);
			// The view is made visible but given a transparent background, so nothing changes on
			// screen.
			activity.transparentView.setVisibility(View.VISIBLE);
			activity.transparentView.setBackgroundColor(Color.TRANSPARENT);
		} catch (Exception e) {

			new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					RemoveItemDialogListener.class.getSimpleName());
		}
	}
}
