/*
 * Handles the reply to a delete-address call. A non-empty response removes the address from
 * CartManager and reports success, unless it was the customer's default address. In that case a
 * CustomerLoginHandler login runs first and DeleteDialogListener finishes the job. An empty
 * response or an error goes to notifyFailure.
 */
package app.checkout;

import android.text.TextUtils;

import ecommerce.privaza.shopify.common.SDKUtility;

import app.net.store.client.callback.ApiCallback;

import app.core.CartManager;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.AddressModel;

class DeleteAddressCallback implements ApiCallback<String> {

    final AddressManager owner;

    final AddressModel address;

    final CartManager repository;

    DeleteAddressCallback(AddressManager owner, AddressModel address, CartManager repository) {
        this.owner = owner;
        this.address = address;
        this.repository = repository;
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            String customerEncodedId = "";
            if (SDKUtility.getCustomer() != null) {
                // Plain ids are compared here, while UpdateAddressCallback compares encoded ids;
                // defaultAddress must be non-null whenever a customer is set.
                customerEncodedId = SDKUtility.getCustomer().defaultAddress.getId();
            }
            // With no customer the id stays empty, so any non-empty address id takes the direct
            // remove-and-succeed path.
            if (!customerEncodedId.equals(address.getId())) {
                repository.removeAddress(address.getId());
                owner.notifySuccess();
            } else {
                CustomerLoginHandler handler =  new CustomerLoginHandler(-1, null, owner.context, owner.context.getString(R.string.list), new DeleteDialogListener(this));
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
