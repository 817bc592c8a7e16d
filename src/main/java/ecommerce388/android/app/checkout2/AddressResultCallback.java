/*
 * Receives the result of an address lookup and, when it is a non-empty list of addresses, stores
 * the first one as the shipping fragment's address before asking the fragment to redraw the
 * selected address.
 */
package ecommerce388.android.app.checkout2;

import java.util.ArrayList;

import app.callback.ObjectCallback;

import privaza.android.baselib.model.AddressModel;

class AddressResultCallback implements ObjectCallback {
    final AddressShippingCheckoutFragment fragment;

    AddressResultCallback(AddressShippingCheckoutFragment addressFragment) {
        fragment = addressFragment;
    }

    @Override
    public void onAccepted(Object value) {
        if (value != null) {
            ArrayList<AddressModel> addressModels = (ArrayList<AddressModel>) value ;
            if (addressModels != null && addressModels.size() > 0) {
                fragment.address = addressModels.get(0);
            }
        }

        // Runs even when the result is null or empty, so the fragment redraws whatever address it
        // already held.
        fragment.showSelectedAddress();
    }

    @Override
    public void onRejected(Object value) {
    }
}
