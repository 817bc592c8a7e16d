/*
 * Observes a Customer stream. Each emitted customer starts a login with its email and password,
 * and the outcome goes to LoginResponseCallback. A stream error reports a login failure, and
 * completion is ignored.
 */
package ecommerce388.android.app.activities;

import app.checkout.CustomerLoginHandler2;

import io.reactivex.observers.DisposableObserver;

import app.net.store.client.model.Customer;

class LoginObserver extends DisposableObserver<Customer> {

    final LoginActivity activity;

    LoginObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Customer value) {
        // The customer is also handed to the callback, so a rejected login can reuse its names and
        // credentials for registration.
        new CustomerLoginHandler2(-1, null, activity.getApplicationContext(), value.email, value.password, new LoginResponseCallback(this, value)).start();
    }

    @Override
    public void onError(Throwable e) {
        activity.onFacebookLoginError();
    }

    @Override
    public void onComplete() {
    }
}
