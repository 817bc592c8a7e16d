/*
 * Finishes a checkout response after the delay. A non-null result is stored through
 * setCheckoutNew, and the controller's side is then told of success, either by a Messenger message
 * with what set to requestCode or through its callback.
 */
package app.checkout;

import android.os.Bundle;
import android.os.Message;

import ecommerce388.android.app.R;
import app.model.Checkout;

class DelayedResultTask implements Runnable {
    final CheckoutResponseListener2 owner;
    final Checkout result;

    DelayedResultTask(CheckoutResponseListener2 owner, Checkout result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // A null result is not stored, but success is still reported.
            if (result != null) {
                owner.controller.sdkUtility.setCheckoutNew(result);
            }
            // Without a registered callback the result goes to the messenger
            if (owner.controller.callback == null) {
                Message msg = Message.obtain(null, owner.controller.requestCode);
                Bundle bundle = new Bundle();
                bundle.putString("TAG", owner.controller.context.getString(R.string.add));
                bundle.putBoolean("REQUEST_STATUS", true);
                msg.setData(bundle);
                owner.controller.messenger.send(msg);
            } else {
                owner.controller.callback.onAccepted("");
            }
        } catch (Exception e) {

        }
    }
}
