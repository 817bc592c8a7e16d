package app.query;

import c.f.a.z;

public final class ShippingRatesQuery implements z.Definition<z.AvailableShippingRatesQuery> {

    @Override
    public void a(z.AvailableShippingRatesQuery query) {
        query.ready();
        query.shippingRates(rate -> {
            rate.handle();
            rate.priceV2(price -> price.amount());
            rate.title();
        });
    }
}
