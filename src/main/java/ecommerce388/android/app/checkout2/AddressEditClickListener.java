package ecommerce388.android.app.checkout2;

import android.view.View;

/**
 * Click handler to show the address list sheet.
 */
class AddressEditClickListener implements View.OnClickListener {
    final CreditCardPaymentSheet sheet;
    AddressEditClickListener(CreditCardPaymentSheet s) { sheet = s; }
    @Override
    public void onClick(View v) {
        sheet.showAddressList();
    }
}
