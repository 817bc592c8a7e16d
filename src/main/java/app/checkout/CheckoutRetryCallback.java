package app.checkout;

import app.R;
import app.store.query.EmptyInput;
import app.store.model.Checkout;

class CheckoutRetryCallback implements g.b.h_2<Checkout> {
    final CartCheckout owner;

    CheckoutRetryCallback(CartCheckout cartCheckout) {
        owner = cartCheckout;
    }

    public void onSubscribe(g.b.b.b_2 disposable) {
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
            String message = error.getMessage().trim();
            if (message.equals(owner.context.getString(R.string.shipping_not_found_error))) {
                owner.cartBuilder = new EmptyInput();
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
