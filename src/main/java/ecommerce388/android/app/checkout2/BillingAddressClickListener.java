/*
 * Switches the credit-card sheet's billing back to the shipping address: it sets sameAsShipping,
 * hides the edit icon and the selected-address text, shows the different-billing prompt, then has
 * the sheet refresh its selection.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;

class BillingAddressClickListener implements android.view.View.OnClickListener {
    final CreditCardPaymentSheet sheet;

    BillingAddressClickListener(CreditCardPaymentSheet creditcardpaymentsheet) {
        sheet = creditcardpaymentsheet;
    }

    @Override
    public void onClick(View view) {
        sheet.sameAsShipping = true;
        sheet.billingEditImage.setVisibility(View.GONE);
        sheet.billingNameText.setText(sheet.getString(R.string.use_different_billing_address));
        sheet.selectedAddressText.setVisibility(View.GONE);
        sheet.updateAddressSelection();
    }
}
