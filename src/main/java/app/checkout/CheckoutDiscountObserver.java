/*
 * Receives the checkout returned after a coupon is removed, stores it and clears the saved local
 * discount, then tells CouponRemover whether removal succeeded.
 */
package app.checkout;

import android.text.TextUtils;

import app.model.Checkout;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CheckoutDiscountObserver implements Observer<Checkout> {

  final CouponRemover couponRemover;

  CheckoutDiscountObserver(CouponRemover couponRemover) {
    this.couponRemover = couponRemover;
  }

  @Override public void onSubscribe(Disposable d) {

  }

  @Override public void onNext(Checkout checkout) {
    if (checkout != null) {
      couponRemover.sdkUtility.setCheckoutNew(checkout);
      couponRemover.sdkUtility.setLocalDiscount(null);
    }
    couponRemover.notifyRemoved();
  }

  @Override public void onError(Throwable t) {
    // Empty or missing error text is passed as null so that notifyRemoveFailure substitutes its
    // default message.
    if (t != null && !TextUtils.isEmpty(t.getMessage())) {
      couponRemover.notifyRemoveFailure(t.getMessage());
    } else {
      couponRemover.notifyRemoveFailure(null);
    }
  }

  @Override public void onComplete() {

  }
}
