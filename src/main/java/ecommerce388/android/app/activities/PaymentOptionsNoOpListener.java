package ecommerce388.android.app.activities;

import android.content.DialogInterface;

/**
 * Dialog listener bound to one PaymentOptionsActivity; it leaves the dialog's own button handling
 * unchanged.
 */
class PaymentOptionsNoOpListener implements DialogInterface.OnClickListener {

    final PaymentOptionsActivity activity;

    PaymentOptionsNoOpListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
