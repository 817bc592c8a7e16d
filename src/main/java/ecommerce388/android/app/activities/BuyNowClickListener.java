/*
 * Starts the buy-now flow from the product details screen: it shows a transparent loading overlay,
 * then sends a cta_click event of type buy_now whose result BuyNowCallback handles.
 */
package ecommerce388.android.app.activities;

import android.graphics.Color;
import android.view.View;

import app.core.ErrorReportTask;
import ecommerce388.android.app.analytics.CrashLogger;

import org.json.JSONObject;

class BuyNowClickListener implements View.OnClickListener {
	final ProductDetailsActivity activity;
	BuyNowClickListener(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		try {

			// The overlay stays visible until BuyNowCallback or CartValidationCallback hides it.
			activity.loadingLayout.setBackgroundColor(Color.TRANSPARENT);
			activity.loadingLayout.setVisibility(View.VISIBLE);

			JSONObject object = new JSONObject();
			object.put("type", "buy_now");
			activity.dispatchJsEvent("cta_click", object, new BuyNowCallback(this));
			CrashLogger.log("PDPg-buy_now_click_listener-onClick-variant-id-" + activity.selectedVariantId);
		} catch (Exception e) {

			// Any failure while building or sending the event is reported for this activity.
			new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_ERROR_REPORT_KEY",
					activity.getClass().getSimpleName()).execute();
		}
	}
}
