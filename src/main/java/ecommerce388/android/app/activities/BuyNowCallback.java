/*
 * Second step of the buy-now flow. When the cta_click event is accepted, it runs the buy_now_click
 * hook integrations. When it is rejected, it hides the loading overlay and shows the validation
 * failure popup.
 */
package ecommerce388.android.app.activities;

import app.callback.ObjectCallback;
import ecommerce388.android.app.R;
import android.view.View;

class BuyNowCallback implements ObjectCallback {
	final BuyNowClickListener parent;
	BuyNowCallback(BuyNowClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAccepted(Object object) {

		parent.activity.dispatchHookIntegrations("buy_now_click", new CartValidationCallback(this));
	}

	@Override
	public void onRejected(Object object) {

		String message = parent.activity.getString(R.string.cart_valiaton_failed);
		parent.activity.loadingLayout.setVisibility(View.GONE);
		// A String payload replaces the default cart_valiaton_failed text; a null or non-String
		// payload keeps the resource string.
		if (object != null && object instanceof String) {

			message = String.valueOf(object);
		}

		parent.activity.showValidationFailedPopup(message);
	}
}
