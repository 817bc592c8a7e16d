/*
 * Receives the local discount fetched after a checkout is created, adjusts its applicable flag,
 * stores it and then advances the payment flow. On a response and on an error alike, a successful
 * payment with an order present finishes the order. A successful payment without an order is
 * retried after two seconds while attempts remain, and an unsuccessful payment just sends the
 * result.
 */
package app.checkout;

import android.os.Handler;

import app.net.store.client.callback.ApiCallback;
import app.model.Checkout;
import app.model.LocalDiscount;

class LocalDiscountObserver implements ApiCallback<LocalDiscount> {

  final CheckoutCreateObserver owner;
  /**
   * Checkout emitted by CheckoutCreateObserver.onNext, compared against owner.checkout.
   */
  final Checkout previousCheckout;

  LocalDiscountObserver(CheckoutCreateObserver owner, Checkout accessToken) {
    this.owner = owner;
    this.previousCheckout = accessToken;
  }

  @Override public void onResponse(LocalDiscount localDiscount) {

    if (localDiscount != null) {
      boolean isValid = true;
      Checkout newCheckout = owner.checkout;
      if (newCheckout != null && previousCheckout != null) {
        try {
          float newTotal = newCheckout.totalPrice.floatValue();
          float previousTotal = previousCheckout.totalPrice.floatValue();
          float diff = newTotal - previousTotal;
          // Only an unchanged total keeps the earlier applicability. Totals of 100.0 and 100.0
          // give diff 0, so the stored discount's flag is used, or the fetched one when none is
          // stored; 120.0 against 100.0 leaves isValid true, and any exception here also leaves it
          // true.
          if (diff == 0) {
            if (owner.owner.sdkUtility.getLocalDiscount() != null) {
              isValid = owner.owner.sdkUtility.getLocalDiscount().isApplicable();
            } else {
              isValid = localDiscount.applicable;
            }
          }
        } catch (Exception e) {
        }
      }
      localDiscount.setApplicable(isValid);
    }

    owner.owner.sdkUtility.setLocalDiscount(localDiscount);
    if (owner.owner.success) {
      if (owner.owner.sdkUtility.getCheckoutNew() != null
          && owner.owner.sdkUtility.getCheckoutNew().order != null) {
        owner.owner.finishOrder();
      } else if (owner.owner.attempts < owner.owner.maxAttempts) {
        // attempts is shared with CheckoutCreateObserver, so retries from both stages draw on one
        // maxAttempts budget.
        owner.owner.attempts++;
        new Handler().postDelayed(new RetryLocalDiscountTask(this), 2000);
      } else {
        owner.owner.sendFailure(null);
      }
    } else {
      owner.owner.sendResult();
    }
  }

  @Override public void onError(Throwable error) {
    if (owner.owner.success) {
      if (owner.owner.sdkUtility.getCheckoutNew() != null
          && owner.owner.sdkUtility.getCheckoutNew().order != null) {
        owner.owner.finishOrder();
      } else if (owner.owner.attempts < owner.owner.maxAttempts) {
        owner.owner.attempts++;
        new Handler().postDelayed(new RetryDiscountFetchTask(this), 2000);
      } else {
        owner.owner.sendFailure(null);
      }
    } else {
      owner.owner.sendResult();
    }
  }
}
