package app.query;

import c.f.a.z;

public final class CheckoutQuery implements z.xa {

    @Override
    public void a(z.CheckoutQuery query) {
        new BasicCheckoutQuery().a(query);
        query.a(new ShippingRatesQuery());
        query.shippingLine(rate -> {
            rate.handle();
            rate.priceV2(price -> price.amount());
            rate.title();
        });
    }
}
