/*
 * Processes the checkout returned while removing a gift card. When gift cards remain and a
 * shipping rate is set, the shipping rate is reapplied through CheckoutShippingRateUpdater and
 * CheckoutUpdateObserver completes the flow; otherwise the checkout is stored and
 * finishOrderIfNeeded runs directly.
 */
package app.checkout;

import ecommerce.privaza.shopify.common.SDKUtility;

import app.model.Checkout;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.checkout2.CheckoutShippingRateUpdater;

import java.util.List;

class CheckoutLineObserver implements Observer<Checkout> {

  final RemoveGiftCardHandler owner;

  CheckoutLineObserver(RemoveGiftCardHandler owner) {
    this.owner = owner;
  }

  @Override public void onSubscribe(Disposable d) {

  }

  @Override public void onNext(final Checkout checkout) {
    if (checkout != null) {
      List<Checkout.GiftCard> giftCards = checkout.giftCards;
      if (giftCards != null && giftCards.size() > 0 && checkout.shippingRate != null) {
        CheckoutShippingRateUpdater shippingUpdater = new CheckoutShippingRateUpdater(SDKUtility.graphClient());
        // The id comes from the checkout stored earlier, not the emitted one, because
        // setCheckoutNew has not run on this path yet. The request runs on the io scheduler and
        // its result is delivered on the main thread.
        shippingUpdater.updateShippingRate(owner.sdkUtility.getCheckoutNew().id, checkout.shippingRate.handle)
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CheckoutUpdateObserver(this, checkout));
      }
      else {
        owner.sdkUtility.setCheckoutNew(checkout);
        owner.finishOrderIfNeeded(checkout);
      }
    } else {
      owner.sendFailure(null);
    }
  }

  @Override public void onError(Throwable t) {
    owner.sendFailure(t.getMessage());
  }

  @Override public void onComplete() {

  }
}
