package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

/**
 * Listener to dismiss a dialog when OK button is clicked.
 */
class DismissDialogListener5 implements DialogInterface.OnClickListener {
    final CreditCardPaymentSheet sheet;

    DismissDialogListener5(CreditCardPaymentSheet s) { sheet = s; }

    /**
     * OK only closes the dialog; nothing else happens.
     */
    @Override
    public void onClick(DialogInterface d, int i) {
        d.dismiss();
    }
}
