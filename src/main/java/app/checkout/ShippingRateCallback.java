/*
 * Receives delivery options for ShippingCharge. A non-empty rate list is stored on the current
 * checkout and sent on, while a null or empty result or an error is reported through
 * sendShippingError.
 */
package app.checkout;

import app.model.Checkout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ShippingRateCallback implements Observer<Checkout.DeliveryOptions> {
    final ShippingCharge owner;

    ShippingRateCallback(ShippingCharge shippingCharge) {
        owner = shippingCharge;
    }

    public void onSubscribe(Disposable disposable) {
    }

    public void onNext(Checkout.DeliveryOptions deliveryOptions) {
        if (deliveryOptions != null && deliveryOptions.rates.size() > 0) {
            // The options replace availableShippingRates on the stored checkout before the list is
            // sent.
            owner.sdkUtility.getCheckoutNew().availableShippingRates = deliveryOptions;
            owner.sendShippingList(deliveryOptions.rates);
        } else {
            owner.sendShippingError(null);
        }

    }

    public void onError(Throwable error) {
        owner.sendShippingError(error.getMessage());
    }

    public void onComplete() {
    }
}
