/*
 * Records which payment mode row was tapped: the position becomes the adapter's selectedIndex,
 * which PayNowClickListener later reads, and the list is told its data changed so its rows rebind
 * with the new index.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import app.core.ErrorReportTask;
import ecommerce388.android.app.analytics.CrashLogger;
import privaza.android.baselib.model.PaymentOptionsModel;

class PaymentModeItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final PaymentOptionsActivity activity;

    PaymentModeItemClickListener(PaymentOptionsActivity paymentoptionsactivity)
    {
        activity = paymentoptionsactivity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try
        {
            CrashLogger.log((new StringBuilder("PayMPg-payment_mode_listview-setOnItemClickListener-position-")).append(position).toString());
            activity.paymentModeAdapter.selectedIndex = position;
            activity.paymentModeAdapter.notifyDataSetChanged();
            // This lookup throws for a position outside paymentModes, and the catch reports that.
            PaymentOptionsModel paymentoptionsmodel = activity.paymentModeAdapter.paymentModes.get(activity.paymentModeAdapter.selectedIndex);
        }
        catch(Exception e){
            new ErrorReportTask(activity, e, "1080", "YOUR_ERROR_REPORT_KEY", PaymentModeItemClickListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
