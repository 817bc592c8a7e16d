/*
 * Close button handler for the order confirmation screen; it delegates to the activity's
 * closeActivity.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class OrderConfirmationClickListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    OrderConfirmationClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeActivity();
    }
}
