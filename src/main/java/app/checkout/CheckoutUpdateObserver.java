/*
 * Finishes the gift-card removal flow after the shipping rate is reapplied. It stores the updated
 * checkout, or the checkout CheckoutLineObserver received when none comes back or the update
 * fails, so both onNext and onError end in finishOrderIfNeeded.
 */
package app.checkout;

import app.model.Checkout;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CheckoutUpdateObserver implements Observer<Checkout> {

  final CheckoutLineObserver owner;
  /**
   * Fallback checkout supplied by CheckoutLineObserver.
   */
  final Checkout checkout;

  CheckoutUpdateObserver(CheckoutLineObserver owner, Checkout checkout) {
    this.owner = owner;
    this.checkout = checkout;
  }

  @Override public void onSubscribe(Disposable d) {

  }

  @Override public void onNext(Checkout checkout) {
    if (checkout != null) {
      owner.owner.sdkUtility.setCheckoutNew(checkout);
      owner.owner.finishOrderIfNeeded(checkout);
    }
    else {
      owner.owner.sdkUtility.setCheckoutNew(this.checkout);
      owner.owner.finishOrderIfNeeded(this.checkout);
    }
  }

  @Override public void onError(Throwable t) {
    owner.owner.sdkUtility.setCheckoutNew(this.checkout);
    owner.owner.finishOrderIfNeeded(this.checkout);
  }

  @Override public void onComplete() {

  }
}
