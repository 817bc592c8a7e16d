package app.checkout;

import ecommerce388.android.app.R;
import app.model.Checkout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ShippingRatesObserver implements Observer<Checkout.DeliveryOptions> {
    final ShippingCharge owner;

    ShippingRatesObserver(ShippingCharge shippingCharge) {
        this.owner = shippingCharge;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Checkout.DeliveryOptions deliveryOptions) {
        if (deliveryOptions != null && deliveryOptions.rates != null)
            owner.sendShippingList(deliveryOptions.rates);
        else
            owner.sendShippingError(owner.context.getResources().getString(R.string.shipping_invalid_msg));
    }

    @Override
    public void onError(Throwable throwable) {
        owner.sendShippingError(throwable.getMessage());
    }
}
