/*
 * Handles the reply to an update-address call. A non-null result reports success at once, unless
 * the updated address is the customer's default. In that case a CustomerLoginHandler login runs
 * first and UpdateDialogListener reports success afterwards. A null result or an error goes to
 * notifyFailure.
 */
package app.checkout;

import ecommerce.privaza.shopify.common.SDKUtility;

import app.net.store.client.callback.ApiCallback;

import ecommerce388.android.app.R;

import c.f.a.z.sc;

import privaza.android.baselib.model.AddressModel;

class UpdateAddressCallback implements ApiCallback<sc> {

    final AddressManager owner;

    final AddressModel address;

    UpdateAddressCallback(AddressManager owner, AddressModel address) {
        this.owner = owner;
        this.address = address;
    }

    @Override
    public void onResponse(sc result) {
        if (result != null) {
            String customerEncodedId = "";
            // Encoded ids are compared here; with no customer the empty id matches only an address
            // whose encoded id is also empty.
            if (SDKUtility.getCustomer() != null) {
                customerEncodedId = SDKUtility.getCustomer().defaultAddress.getEncoded_id();
            }
            if (!customerEncodedId.equals(address.getEncoded_id())) {
                owner.notifySuccess();
            } else {
                CustomerLoginHandler handler =  new CustomerLoginHandler(-1, null, owner.context, owner.context.getString(R.string.list), new UpdateDialogListener(this));
                handler.login();
            }
        } else {
            owner.notifyFailure("");
        }
    }

    @Override
    public void onError(Throwable e) {
        owner.notifyFailure(e.getMessage());
    }
}
