/*
 * Receives the result of CheckoutHandler's checkout creation on the main thread. A non-null
 * checkout is stored through the handler's sdkUtility.setCheckoutNew, then success is sent; both
 * customer branches do the same. A null checkout or an error turns into sendCheckoutFailure.
 */
package app.checkout;

import ecommerce.privaza.shopify.common.SDKUtility;

import app.model.Checkout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CheckoutObserver3 implements Observer<Checkout> {
    final CheckoutHandler handler;

    CheckoutObserver3(CheckoutHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Checkout checkout) {
        if (checkout != null) {
            if (SDKUtility.getCustomer() == null) {
                // Storing first means the checkout is already set when the success message is
                // handled.
                handler.sdkUtility.setCheckoutNew(checkout);
                handler.sendCheckoutSuccess(checkout);
            } else {
                handler.sdkUtility.setCheckoutNew(checkout);
                handler.sendCheckoutSuccess(checkout);
            }
        } else {
            handler.sendCheckoutFailure("");
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            // The message may be null; sendCheckoutFailure then uses the unexpected_error text.
            handler.sendCheckoutFailure(e.getMessage());
        } else {
            handler.sendCheckoutFailure("");
        }
    }

    @Override
    public void onComplete() {

    }
}
