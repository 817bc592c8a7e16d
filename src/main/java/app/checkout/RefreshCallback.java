/*
 * Sends both accepted and rejected results to notifySuccess on the owner's own owner, so either
 * outcome leads to the same follow-up.
 */
package app.checkout;

import app.callback.ObjectCallback;

class RefreshCallback implements ObjectCallback {
    final AddAddressCallback owner;

    RefreshCallback(AddAddressCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAccepted(Object id) {
        owner.owner.notifySuccess();
    }

    @Override
    public void onRejected(Object response) {
        owner.owner.notifySuccess();
    }
}
