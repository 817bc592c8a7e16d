/*
 * Completes an update of the default address after the CustomerLoginHandler login; both outcomes
 * report success, so the login result never fails the update.
 */
package app.checkout;

import app.callback.ObjectCallback;

class UpdateDialogListener implements ObjectCallback {

    final UpdateAddressCallback parent;

    UpdateDialogListener(UpdateAddressCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAccepted(Object response) {
        parent.owner.notifySuccess();
    }

    @Override
    public void onRejected(Object error) {
        parent.owner.notifySuccess();
    }
}
