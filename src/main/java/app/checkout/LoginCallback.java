package app.checkout;

import app.net.store.client.callback.ModelCallback;
import app.net.store.client.model.Customer;

import app.core.Logger;

import privaza.android.baselib.model.ResponseModel;

/**
 * On success, the customer is handed over first, then the renew days for the access token are
 * stored and the login is tracked. A null customer counts as a failure with an empty message and
 * no response model.
 */
class LoginCallback implements ModelCallback<Customer> {
    final CustomerLoginHandler2 owner;

    LoginCallback(CustomerLoginHandler2 owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(Customer response) {
        if (response != null) {
            Logger.log("Login success", response.email);
            owner.onCustomerReceived(response);
            owner.utility.storeRenewDays(response.accessToken);
            owner.trackLogin(response);
        } else {
            owner.onLoginFailed("",null);
        }
    }

    @Override
    public void onError(Throwable t, ResponseModel responseModel) {
        owner.onLoginFailed(t.getMessage(),responseModel);
    }
}
