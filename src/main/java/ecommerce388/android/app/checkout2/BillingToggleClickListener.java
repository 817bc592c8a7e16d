/*
 * Turns on a separate billing address in the credit-card sheet when one is already selected,
 * showing its name and edit controls. With no selected address it opens the address list instead.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class BillingToggleClickListener implements android.view.View.OnClickListener {
    final CreditCardPaymentSheet sheet;

    BillingToggleClickListener(CreditCardPaymentSheet creditcardpaymentsheet) {
        sheet = creditcardpaymentsheet;
    }

    @Override
    public void onClick(View view) {
        // On the list path sameAsShipping and the billing views are left unchanged.
        if (sheet.selectedAddress != null) {
            sheet.sameAsShipping = false;
            sheet.billingEditImage.setVisibility(View.VISIBLE);
            sheet.selectedAddressText.setVisibility(View.VISIBLE);
            sheet.billingNameText.setText(sheet.selectedAddress.getFirst_name() + " " + sheet.selectedAddress.getLast_name());
            sheet.updateAddressSelection();
            return;
        } else {
            sheet.showAddressList();
            return;
        }
    }
}
