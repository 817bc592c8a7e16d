/*
 * Receives the result of registering a new account after a login was rejected, and reports to the
 * login activity through the parent callback's observer. Acceptance counts as login success. A
 * rejection coded "TAKEN" shows a dialog about the existing account. Any other non-null rejection
 * reports a login error.
 */
package ecommerce388.android.app.activities;

import ecommerce388.android.app.R;

import app.callback.ObjectCallback;

import privaza.android.baselib.model.ResponseModel;

class FacebookLoginCallback implements ObjectCallback {

    final LoginResponseCallback parent;

    FacebookLoginCallback(LoginResponseCallback loginResponseCallback) {
        parent = loginResponseCallback;
    }

    @Override
    public void onAccepted(Object o) {
        parent.loginObserver.activity.onFacebookLoginSuccess();
    }

    @Override
    public void onRejected(Object o) {

        // A null rejection payload leads to no callback at all.
        if (o != null) {
            ResponseModel response = (ResponseModel) o;
            if (response.getResponseCodeString() != null && response.getResponseCodeString().equals("TAKEN")) {
                parent.loginObserver.activity.progressDialog.dismiss();
                // The app name fills the message's format placeholder, and the original request
                // customer is handed to the dialog with it.
                parent.loginObserver.activity.showAlreadyExistsDialog(String.format(parent.loginObserver.activity.getString(R.string.facebook_login_failed_already_have_account), parent.loginObserver.activity.getString(R.string.app_name)), parent.request);
            } else {
                parent.loginObserver.activity.onFacebookLoginError();
            }
        }
    }
}
