/*
 * On click, makes the checkout activity's paymentTransparentView visible and gives it a white
 * background; that one view is the only state it touches.
 */
package ecommerce388.android.app.activities;

import android.graphics.Color;
import android.view.View;

class AndroidPayShowPanelListener implements View.OnClickListener {

    final AndroidPayCheckoutActivity activity;

    AndroidPayShowPanelListener(AndroidPayCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.paymentTransparentView.setVisibility(View.VISIBLE);
        activity.paymentTransparentView.setBackgroundColor(Color.WHITE);
    }
}
