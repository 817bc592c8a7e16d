/*
 * Dialog button handler for ProductDetailsActivity. It shows the loading layout and sends message
 * 16 to the activity with a Bundle that carries the get_view_type string under key ID.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;

import app.core.ErrorReportTask;

class ProductDetailsOkListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsOkListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
            // Color 0 is fully transparent, so the loading layout shows without its own backdrop.
            this.activity.loadingLayout.setBackgroundColor(0);
            Bundle bundleForJavaScriptInterface = new Bundle();
            bundleForJavaScriptInterface.putString("ID", this.activity.getString(R.string.get_view_type));
            this.activity.sendMessage(16, bundleForJavaScriptInterface);
        } catch (Exception e) {
            // If showing the loader or sending the message fails, the error is reported through
            // ErrorReportTask, tagged with this class name.
            new ErrorReportTask(activity, e, "1080", "YOUR_API_KEY",ProductDetailsOkListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
