package app.shop.client.net.query;

import c.f.a.z;

public final class DefaultRequestPolicy implements z.be {

    private final z.rc imageQuery;

    public DefaultRequestPolicy(z.rc imageQuery) {
        this.imageQuery = imageQuery;
    }

    @Override
    public void a(z.ProductQuery query) {
        new CollectionSizeHandler(imageQuery, 250).a(query);
    }
}
