package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class CouponRemoveCancelListener implements DialogInterface.OnClickListener {
    final ShippingChargesActivity activity;

    CouponRemoveCancelListener(ShippingChargesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
