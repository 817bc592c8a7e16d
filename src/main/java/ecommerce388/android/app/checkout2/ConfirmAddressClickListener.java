package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class ConfirmAddressClickListener implements View.OnClickListener {
    final CheckoutAddressSheet sheet;

    ConfirmAddressClickListener(CheckoutAddressSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log("MyAddPg-my_addresses_confirm_button-setOnClickListener");
        if ("checkout_credit_card_page".equals(sheet.sourceScreen)) {
            sheet.hostCallback.onValue("credit_card_page_update_billing_address", sheet.selectedAddress);
        } else {
            sheet.hostCallback.onValue("address_shipping_page_update_address", sheet.selectedAddress);
        }
        sheet.dismiss();
    }
}
