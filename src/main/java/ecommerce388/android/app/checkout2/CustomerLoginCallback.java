package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.callback.ObjectCallback;
import app.core.CartManager;

import privaza.android.baselib.model.AddressModel;

/**
 * Shows the customer's addresses in the address sheet once they are loaded.
 */
class CustomerLoginCallback implements ObjectCallback {
    final CheckoutAddressSheet sheet;

    CustomerLoginCallback(CheckoutAddressSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onAccepted(Object object) {
        if (!sheet.isAdded()) {
            return;
        }
        List<AddressModel> list;
        if (object instanceof List) {
            list = (List<AddressModel>) object;
        } else {
            list = CartManager.getInstance(sheet.activity.getApplicationContext()).getAddresses();
        }
        sheet.progressBar.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            sheet.addresses = new ArrayList<>(list);
            if (sheet.selectedAddress == null) {
                sheet.selectedAddress = sheet.addresses.get(0);
            }
            sheet.addressAdapter = sheet.new AddressAdapter(sheet.addresses);
            sheet.addressList.setAdapter(sheet.addressAdapter);
            sheet.addressList.setVisibility(View.VISIBLE);
            sheet.confirmButton.setEnabled(true);
        } else {
            sheet.showEmptyState();
        }
    }

    @Override
    public void onRejected(Object error) {
        if (!sheet.isAdded()) {
            return;
        }
        sheet.progressBar.setVisibility(View.GONE);
        if (error != null && !TextUtils.isEmpty(error.toString())) {
            Toast.makeText(sheet.activity, error.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
