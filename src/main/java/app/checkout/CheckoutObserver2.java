/*
 * Handles the Checkout emitted for one request tag of a CheckoutTask. A ready checkout is stored
 * with setCheckoutNew and passed to sendCheckoutRequest, and a not-ready one calls submitCheckout
 * again while the controller's shared attempts counter allows it. A null value or an error passes
 * fallbackResult instead.
 */
package app.checkout;

import app.model.Checkout;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CheckoutObserver2 implements Observer<Checkout> {

    final CheckoutTask controller;
    final String tag;
    final Checkout fallbackResult;

    CheckoutObserver2(CheckoutTask controller, String tag, Checkout fallbackResult) {
        this.controller = controller;
        this.tag = tag;
        this.fallbackResult = fallbackResult;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Checkout checkout) {
        if (checkout != null) {
            if (checkout.ready) {
                controller.sdkUtility.setCheckoutNew(checkout);
                controller.sendCheckoutRequest(tag, checkout);
            } else {
                // Retry the checkout until more than two attempts were made
                if (controller.attempts > 2) {
                    controller.sendCheckoutRequest(tag, checkout);
                } else {
                    // The counter lives on the controller and is not reset here; starting from 0,
                    // not-ready results at counts 0, 1 and 2 resubmit, and the next one is sent as
                    // is.
                    controller.attempts++;
                    controller.submitCheckout(tag);
                }
            }
        } else {
            controller.sendCheckoutRequest(tag, fallbackResult);
        }
    }

    @Override
    public void onError(Throwable e) {
        controller.sendCheckoutRequest(tag, fallbackResult);
    }

    @Override
    public void onComplete() {

    }
}
