package app.checkout;

import ecommerce.privaza.shopify.common.SDKUtility;

import app.StringResources;
import app.query.CheckoutQuery;
import app.model.Checkout;

import app.checkout2.CheckoutEmailUpdater;

class ShippingObserver implements g.b.h_2<Checkout> {
    final ShippingCharge owner;
    final Checkout.ShippingRate item;

    ShippingObserver(ShippingCharge shippingCharge, Checkout.ShippingRate item) {
        this.owner = shippingCharge;
        this.item = item;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(g.b.b.b_2 d) {

    }

    @Override
    public void onNext(Checkout checkout) {
        if (checkout != null)
            new CheckoutEmailUpdater(SDKUtility.graphClient())
                    .updateCheckoutEmail(checkout.id, new CheckoutQuery())
                    .c().b(g.b.i.b_2.b())
                    .a(g.b.a.b.b_2.a())
                    .a(new CheckoutObserver(this, checkout));
        else
            owner.sendShippingError(owner.context.getResources().getString(StringResources.shipping_invalid_msg));
    }

    @Override
    public void onError(Throwable throwable) {
        owner.sendShippingError(throwable.getMessage());
    }
}
