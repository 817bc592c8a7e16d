package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class ShippingChargesNoOpClickListener implements DialogInterface.OnClickListener {
    final ShippingChargesActivity activity;

    ShippingChargesNoOpClickListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
