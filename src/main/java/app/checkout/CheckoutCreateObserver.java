/*
 * Handles the outcome of creating a checkout. A new checkout is stored and followed by a local
 * discount fetch, whose result LocalDiscountObserver handles. An error either finishes an order
 * that is already present, schedules start() again after two seconds while attempts remain, or
 * sends a failure.
 */
package app.checkout;

import android.os.Handler;

import app.model.Checkout;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CheckoutCreateObserver implements Observer<Checkout> {

  final Checkout checkout;
  final PaymentResultHandler owner;

  CheckoutCreateObserver(PaymentResultHandler owner, Checkout accessToken) {
    this.owner = owner;
    this.checkout = accessToken;
  }

  @Override public void onSubscribe(Disposable d) {

  }

  @Override public void onNext(Checkout checkout) {
    owner.sdkUtility.setCheckoutNew(checkout);
    DiscountFetcher fetcher =
        new DiscountFetcher(owner.context, new LocalDiscountObserver(this, checkout));
    fetcher.fetchDiscount();
  }

  @Override public void onError(Throwable e) {
    if (owner.success) {
      if (owner.sdkUtility.getCheckoutNew() != null
          && owner.sdkUtility.getCheckoutNew().order != null) {
        owner.finishOrder();
      } else if (owner.attempts < owner.maxAttempts) {
        owner.attempts++;
        // new Handler() binds to the calling thread's Looper, so onError must run on a thread that
        // has one.
        new Handler().postDelayed(new RetryCheckoutTask(this), 2000);
      } else {
        owner.sendFailure(e.getMessage());
      }
    } else {
      owner.sendFailure(e.getMessage());
    }
  }

  @Override public void onComplete() {

  }
}
