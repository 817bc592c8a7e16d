/*
 * Click handler for one order detail item on the payment options screen. When connected, it asks
 * the activity to warn about removing the gift card named by the item; otherwise it shows a
 * check-internet toast.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.OrderDetailsItemModel;

class PaymentOptionsItemClickListener implements View.OnClickListener {
	final PaymentOptionsActivity activity;
	final OrderDetailsItemModel model;
	
	PaymentOptionsItemClickListener(PaymentOptionsActivity activity, OrderDetailsItemModel model)
	{
		this.activity = activity;
		this.model = model;
	}
	
	@Override
	public void onClick(View view) {
		if (activity.appConfigManager.isConnected()) {
			activity.showRemoveGiftCardWarning(model.getName());
		} else {
			activity.showToast(activity.getString(R.string.check_internet));
		}
	}
}
