/*
 * Button handler in the checkout address sheet that starts the add-address flow and then dismisses
 * the sheet's dialog, which must be non-null at the time of the tap.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final CheckoutAddressSheet sheet;

    DialogCloseClickListener(CheckoutAddressSheet addressSheet) {
        sheet = addressSheet;
    }

    @Override
    public void onClick(View v) {
        sheet.openAddAddress();
        sheet.getDialog().dismiss();
    }
}
