/*
 * Handles the result of a registration follow-up request. A non-null result is mapped to a
 * Customer using the parent's context and the stored request, then passed to onCustomerReady. A
 * null result or a failed mapping reports failure with a fixed message and a new empty
 * ResponseModel. Errors pass on the throwable's message and the given response.
 */
package app.checkout;

import app.mapping.ShopifyMapper;
import app.net.store.client.model.Customer;
import app.net.store.client.callback.ModelCallback;

import privaza.android.baselib.model.ResponseModel;

class RegisterResponseCallback implements ModelCallback<c.f.a.z._a> {

    final CustomerRegistrar parent;
    final c.f.a.z.Za request;

    RegisterResponseCallback(CustomerRegistrar parent, c.f.a.z.Za request) {
        this.parent = parent;
        this.request = request;
    }

    @Override
    public void onResponse( c.f.a.z._a r) {
        ResponseModel response = new ResponseModel();
        if (r != null) {
            Customer customer = ShopifyMapper.toCustomer(parent.context,r, request);
            if (customer != null) {
                parent.onCustomerReady(customer);
            } else {
                parent.onRegisterFailed("Registered Successfully. Login Again", response);
            }
        } else {
            parent.onRegisterFailed("Registered Successfully. Login Again",  response);
        }
    }

    @Override
    public void onError(Throwable graphError, ResponseModel response) {
        parent.onRegisterFailed(graphError.getMessage(), response);
    }
}
