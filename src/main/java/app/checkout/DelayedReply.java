/*
 * Runs 4000 ms after a Google Pay response: stores the returned checkout, if there is one, as the
 * current checkout and sends a success message with the owner's what code.
 */
package app.checkout;

import android.os.Bundle;
import android.os.Message;

import app.model.Checkout;

class DelayedReply implements Runnable {
    final CheckoutResponseListener owner;
    final Checkout checkout;

    DelayedReply(CheckoutResponseListener checkoutResponseListener, Checkout checkout) {
        this.owner = checkoutResponseListener;
        this.checkout = checkout;
    }

    @Override
    public void run() {
        try {
            // A null checkout leaves the stored one unchanged but still reports success.
            if (checkout != null)
                owner.owner.sdkUtility.setCheckoutNew(checkout);

            Message message = Message.obtain(null, owner.owner.what);
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean("REQUEST_STATUS", true);
            message.setData(bundle1);
            // Any exception here is ignored, so the caller then gets no reply.
            owner.owner.messenger.send(message);
        } catch (Exception e) {
        }
    }
}
