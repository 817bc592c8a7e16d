/*
 * Continue button on the shipping charges screen. Once a shipping rate is selected, it opens the
 * payment options screen with the buy-now flag and records the chosen rate; otherwise it asks the
 * user to pick one.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import app.core.ErrorReportTask;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class ShippingContinueClickListener
    implements android.view.View.OnClickListener {
    final ShippingChargesActivity activity;

    ShippingContinueClickListener(ShippingChargesActivity shippingchargesactivity) {
        activity = shippingchargesactivity;
    }

    @Override
    public void onClick(View view) {
        try {
            CrashLogger.log((new StringBuilder(String.valueOf(activity.TAG))).append("button_continue-setOnClickListener").toString());
            // A value of -1 marks that no shipping rate row has been selected.
            if(activity.shippingRateAdapter.selectedPosition != -1) {
                Intent intent = new Intent(activity.getApplicationContext(), PaymentOptionsActivity.class);
                intent.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.isFromBuyNow);
                // Request code 201 is the code under which the payment options screen's result
                // returns to this activity; tracking runs only after that screen is launched.
                activity.startActivityForResult(intent, 201);
                activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                activity.trackShippingRate();
            } else {
                activity.showToast(activity.getResources().getString(R.string.select_shipping_charge));
            }
            return;
        }
        catch(Exception exception) {
            // Errors are reported with the application context rather than with the activity
            // itself.
            new ErrorReportTask(activity.getApplicationContext(), exception, "1080", "YOUR_ERROR_REPORT_KEY", ShippingContinueClickListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
