/*
 * Reports a finished checkout step to the client of a CartCheckout, holding the checkout it was
 * given so the reply can state whether shipping is required. With no callback on the owner the
 * reply is a Messenger message using owner.what; otherwise owner.callback receives onAccepted with
 * an empty string.
 */
package app.checkout;

import android.os.Bundle;
import android.os.Message;

import ecommerce388.android.app.R;
import app.model.Checkout;

import app.callback.ObjectCallback;

class ResultCallback implements ObjectCallback {
    final CartCheckout owner;
    final Checkout checkoutResult;

    ResultCallback(CartCheckout cartCheckout, Checkout checkout) {
        owner = cartCheckout;
        checkoutResult = checkout;
    }

    public void onAccepted(Object result) {
        try {
            if (owner.callback == null) {
                Message message = Message.obtain(null, owner.what);
                Bundle bundle = new Bundle();
                // The shipping-required flag is only put when a checkout was given and
                // requiresShipping is true; otherwise the key is absent, not false.
                if (checkoutResult != null && checkoutResult.requiresShipping) {
                    bundle.putBoolean(owner.context.getString(R.string.shipping_charge_req), true);
                }

                bundle.putBoolean("REQUEST_STATUS", true);
                message.setData(bundle);
                owner.messenger.send(message);
            } else {
                // The owner's callback gets an empty string rather than the result.
                owner.callback.onAccepted("");
            }
        } catch (Exception e) {
        }

    }

    public void onRejected(Object result) {
        try {
            if (owner.callback == null) {
                Message message = Message.obtain(null, owner.what);
                Bundle bundle = new Bundle();
                if (checkoutResult != null && checkoutResult.requiresShipping) {
                    bundle.putBoolean(owner.context.getString(R.string.shipping_charge_req), true);
                }

                bundle.putBoolean("REQUEST_STATUS", true);
                message.setData(bundle);
                owner.messenger.send(message);
            } else {
                owner.callback.onAccepted("");
            }
        } catch (Exception e) {
        }

    }
}
