package app.checkout;

import app.store.model.Checkout;

class ShippingRateCallback implements g.b.h_2<Checkout.DeliveryOptions> {
    final ShippingCharge owner;

    ShippingRateCallback(ShippingCharge shippingCharge) {
        owner = shippingCharge;
    }

    public void onSubscribe(g.b.b.b_2 disposable) {
    }

    public void onNext(Checkout.DeliveryOptions deliveryOptions) {
        if (deliveryOptions != null && deliveryOptions.rates.size() > 0) {
            owner.sdkUtility.getCheckoutNew().deliveryOptions = deliveryOptions;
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
