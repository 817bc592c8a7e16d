package ecommerce388.android.app.activities;

import android.view.View;

class ShippingTransparentClickListener implements View.OnClickListener {
    final ShippingChargesActivity activity;

    ShippingTransparentClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
