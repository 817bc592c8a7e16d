/*
 * Receives the checkout returned after a shipping rate is set, then starts an email update on that
 * checkout. That update runs on an io thread, is observed on the main thread, and its result goes
 * to CheckoutObserver. The chosen rate is kept in item so CheckoutObserver can read its price.
 */
package app.checkout;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import app.query.CheckoutQuery;
import app.model.Checkout;

import app.checkout2.CheckoutEmailUpdater;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class ShippingObserver implements Observer<Checkout> {
    final ShippingCharge owner;
    /**
     * Rate that was set; its price feeds the local-discount update in CheckoutObserver.
     */
    final Checkout.ShippingRate item;

    ShippingObserver(ShippingCharge shippingCharge, Checkout.ShippingRate item) {
        this.owner = shippingCharge;
        this.item = item;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Checkout checkout) {
        // The returned checkout goes to CheckoutObserver as the fallback to store if the email
        // update fails.
        if (checkout != null)
            new CheckoutEmailUpdater(SDKUtility.graphClient())
                    .updateCheckoutEmail(checkout.id, new CheckoutQuery())
                    .toObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CheckoutObserver(this, checkout));
        else
            owner.sendShippingError(owner.context.getResources().getString(R.string.shipping_invalid_msg));
    }

    @Override
    public void onError(Throwable throwable) {
        // A throwable with no message passes null, which sendShippingError turns into the
        // unexpected-error text.
        owner.sendShippingError(throwable.getMessage());
    }
}
