/*
 * Finishes deleting a default address after the CustomerLoginHandler login: both outcomes remove
 * the address from CartManager and report success, so the login result never turns the delete into
 * a failure.
 */
package app.checkout;

import app.callback.ObjectCallback;

class DeleteDialogListener implements ObjectCallback {

    final DeleteAddressCallback parent;

    DeleteDialogListener(DeleteAddressCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAccepted(Object response) {
        parent.repository.removeAddress(parent.address.getId());
        parent.owner.notifySuccess();
    }

    @Override
    public void onRejected(Object error) {
        parent.repository.removeAddress(parent.address.getId());
        parent.owner.notifySuccess();
    }
}
