/*
 * Passes a non-null registration result, together with the email and password this callback was
 * built with, to the parent's onRegistered. A null result reports failure with empty text and no
 * ResponseModel. Errors pass on the throwable's message and the given response.
 */
package app.checkout;

import app.net.store.client.callback.ModelCallback;

import privaza.android.baselib.model.ResponseModel;

class RegistrationCallback implements ModelCallback<c.f.a.z.Za> {

    final CustomerRegistrar parent;
    final String email;
    final String password;

    RegistrationCallback(CustomerRegistrar parent, String email, String password) {
        this.parent = parent;
        this.email = email;
        this.password = password;
    }


    @Override
    public void onResponse( c.f.a.z.Za response) {
            if(response!=null) {
                parent.onRegistered(email, password, response);
            }
            else{
                parent.onRegisterFailed("",null);
            }
    }

    @Override
    public void onError(Throwable graphError, ResponseModel response) {
            parent.onRegisterFailed(graphError.getMessage(),response);
    }

}
