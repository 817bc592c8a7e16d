/*
 * Last step of setting a shipping rate: takes the checkout returned by the email update that
 * ShippingObserver starts, stores it as the current checkout in SDKUtility, and has ShippingCharge
 * send its success reply. onError falls back to the checkout from the shipping-rate update, so
 * both paths report success.
 */
package app.checkout;

import app.model.Checkout;
import app.model.LocalDiscount;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CheckoutObserver implements Observer<Checkout> {
    final ShippingObserver owner;
    /**
     * Checkout from the shipping-rate update, stored instead when the email update fails.
     */
    final Checkout checkout;

    CheckoutObserver(ShippingObserver shippingObserver, Checkout checkout) {
        this.owner = shippingObserver;
        this.checkout = checkout;
    }

    @Override
    public void onComplete() {

    }


    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Checkout result) {

        LocalDiscount localDiscount = owner.owner.sdkUtility.getLocalDiscount();

        // A discount that is enabled but not yet applied is replaced by a copy built from the
        // chosen rate's price as a string, with the same enabled flag and code. The applied flag
        // stays false.
        if (localDiscount != null && localDiscount.enabled && !localDiscount.isApplied()) {
            LocalDiscount updateLocalDiscount = new LocalDiscount(String.valueOf(owner.item.price), localDiscount.enabled, localDiscount.code);
            updateLocalDiscount.setApplied(localDiscount.isApplied());
            owner.owner.sdkUtility.setLocalDiscount(updateLocalDiscount);
        }

        owner.owner.sdkUtility.setCheckoutNew(result);
        owner.owner.notifyDefault();
    }

    @Override
    public void onError(Throwable throwable) {
        owner.owner.sdkUtility.setCheckoutNew(checkout);
        owner.owner.notifyDefault();
    }
}
