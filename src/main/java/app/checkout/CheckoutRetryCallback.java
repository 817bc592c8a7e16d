/*
 * Handles a checkout result for CartCheckout in the same way as CheckoutCallback. A non-null
 * checkout is saved through sdkUtility before handleResult, so it becomes the stored checkout; a
 * null checkout goes to handleError with an empty message.
 */
package app.checkout;

import ecommerce388.android.app.R;
import app.query.BasicCheckoutQuery;
import app.model.Checkout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CheckoutRetryCallback implements Observer<Checkout> {
    final CartCheckout owner;

    CheckoutRetryCallback(CartCheckout cartCheckout) {
        owner = cartCheckout;
    }

    public void onSubscribe(Disposable disposable) {
    }

    public void onNext(Checkout checkout) {
        if (checkout != null) {
            owner.sdkUtility.setCheckoutNew(checkout);
            owner.handleResult(checkout);
        } else {
            owner.handleError("");
        }

    }

    public void onError(Throwable error) {
        if (error != null) {
            String message = error.getMessage() != null ? error.getMessage().trim() : "";
            // When the trimmed error text equals the shipping-not-found string, the owner's
            // builder becomes a new BasicCheckoutQuery and checkout() runs again; other text goes
            // to handleError, with an empty message for a null error or message.
            if (message.equals(owner.context.getString(R.string.shipping_not_found_error))) {
                owner.cartBuilder = new BasicCheckoutQuery();
                owner.checkout();
            } else {
                owner.handleError(message);
            }
        } else {
            owner.handleError("");
        }

    }

    public void onComplete() {
    }
}
