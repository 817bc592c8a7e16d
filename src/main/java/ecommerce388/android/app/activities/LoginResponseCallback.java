/*
 * Handles the answer to a login attempt for the stored request customer. Success is reported to
 * the login activity. A rejection coded "UNIDENTIFIED_CUSTOMER" starts a registration with the
 * same names, email and password, and its outcome goes to FacebookLoginCallback. Any other
 * non-null rejection reports a login error.
 */
package ecommerce388.android.app.activities;

import app.callback.ObjectCallback;

import app.checkout.CustomerRegistrar;

import app.net.store.client.model.Customer;

import privaza.android.baselib.model.ResponseModel;

class LoginResponseCallback implements ObjectCallback {

    final LoginObserver loginObserver;
    /**
     * Customer whose fields feed both the login and any follow-up registration;
     * FacebookLoginCallback reads it too when it shows the existing-account dialog.
     */
    final Customer request;

    LoginResponseCallback(LoginObserver loginObserver, Customer request) {
        this.loginObserver = loginObserver;
        this.request = request;
    }

    @Override
    public void onAccepted(Object o) {
        loginObserver.activity.onFacebookLoginSuccess();
    }

    @Override
    public void onRejected(Object o) {
        // A null payload ends the method with no callback to the activity.
        if (o != null) {
            ResponseModel response = (ResponseModel) o;
            if (response.getResponseCodeString() != null && response.getResponseCodeString().equals("UNIDENTIFIED_CUSTOMER")) {
                // No account exists yet: register one with the same credentials
                new CustomerRegistrar(-1, null, loginObserver.activity.getApplicationContext(), null, new FacebookLoginCallback(this)).register(request.firstName, request.lastName, request.email, request.password, "");
            } else {
                loginObserver.activity.onFacebookLoginError();
            }
        }
    }
}
