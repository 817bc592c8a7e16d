/*
 * On tap, passes the address at the bound adapter position to the sheet's confirmRemoveAddress.
 * The item must be an AddressModel and the position must still be valid.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import privaza.android.baselib.model.AddressModel;

class RemoveAddressClickListener implements android.view.View.OnClickListener {
    final CheckoutAddressSheet.AddressAdapter adapter;
    final int position;

    RemoveAddressClickListener(CheckoutAddressSheet.AddressAdapter addressadapter, int i) {
        adapter = addressadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.sheet.confirmRemoveAddress((AddressModel) adapter.addresses.get(position));
    }
}
