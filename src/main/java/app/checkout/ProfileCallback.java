package app.checkout;

import app.net.store.client.callback.ModelCallback;

import privaza.android.baselib.model.ResponseModel;

/**
 * Passes the response on to requestLogin. Any error is reported as a failed login.
 */
class ProfileCallback implements ModelCallback<c.f.a.z._a> {
    final CustomerLoginHandler2 owner;
    ProfileCallback(CustomerLoginHandler2 owner){
        this.owner = owner;
    }
    @Override
    public void onResponse(c.f.a.z._a response) {
        owner.requestLogin(response);
    }

    @Override
    public void onError(Throwable t, ResponseModel responseModel) {
        owner.onLoginFailed(t.getMessage(),responseModel);
    }
}
