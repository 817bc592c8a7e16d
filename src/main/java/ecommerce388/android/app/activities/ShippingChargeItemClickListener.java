/*
 * Handles a tap on a shipping rate. If online, it marks the tapped row as selected and redraws the
 * list. It then serializes the chosen rate to JSON with Gson, shows the transparent overlay, and
 * sends the JSON to the activity as message 44. Offline it shows a toast, and any exception goes
 * to the error reporter.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

class ShippingChargeItemClickListener implements AdapterView.OnItemClickListener {
    final ShippingChargesActivity activity;

    ShippingChargeItemClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            CrashLogger.log(activity.TAG + "listview_shipping_charge-setOnItemClickListener");
            if (activity.appConfigManager.isConnected()) {
                // The selection is stored on the adapter before notifyDataSetChanged, so the
                // redraw shows the new row as selected.
                activity.shippingRateAdapter.selectedPosition = position;
                activity.shippingRateAdapter.notifyDataSetChanged();
                Gson gs = new Gson();
                // The rate is read back through selectedPosition, which has just been set to the
                // tapped position.
                String shippingDetailsJsonString = gs.toJson(activity.shippingRateAdapter.rates.get(activity.shippingRateAdapter.selectedPosition));
                activity.transparentView.setVisibility(View.VISIBLE);
                // A color of 0 is fully transparent, so the overlay is visible as a view but shows
                // nothing.
                activity.transparentView.setBackgroundColor(0);

                Bundle bundle = new Bundle();
                bundle.putSerializable("TAG", activity.getResources().getString(R.string.set_shipping_charge));
                // The same string resource serves as the TAG value and as the key for the JSON
                // payload.
                bundle.putString(activity.getString(R.string.set_shipping_charge), shippingDetailsJsonString);
                activity.sendMessage(44, bundle);

            } else
                activity.showToast(activity.getString(R.string.check_internet));
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", ShippingChargeItemClickListener.class.getSimpleName()).execute();
        }
    }
}
