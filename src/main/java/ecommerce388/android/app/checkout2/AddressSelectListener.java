/*
 * Click handler for one row of the checkout address sheet: it records that row's address as the
 * sheet's current selection and refreshes the adapter so every row redraws against the new choice.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import privaza.android.baselib.model.AddressModel;

class AddressSelectListener implements View.OnClickListener {
    final CheckoutAddressSheet.AddressAdapter adapter;
    final AddressModel address;

    AddressSelectListener(CheckoutAddressSheet.AddressAdapter addressAdapter, AddressModel addressModel) {
        adapter = addressAdapter;
        this.address = addressModel;
    }

    @Override
    public void onClick(View v) {
        try {
            // The adapter reaches the sheet through its sheet field; any exception here is
            // swallowed and leaves the selection unchanged.
            adapter.sheet.selectedAddress = address;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
