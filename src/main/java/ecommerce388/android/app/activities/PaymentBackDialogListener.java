package ecommerce388.android.app.activities;

import android.content.DialogInterface;

import ecommerce388.android.app.R;

class PaymentBackDialogListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentBackDialogListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
        activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
