package app.checkout2;

import c.f.a.l_2;
import c.f.a.z;

import app.model.Publication;
import app.data.CheckoutQuery;
import app.mapping.ShopifyMapper;

import io.reactivex.Single;

public final class CheckoutFetcher {

    private final CheckoutQuery client;

    public CheckoutFetcher(l_2 graphClient) {
        client = new CheckoutQuery(graphClient);
    }


    public Single<Publication> fetchCheckout() {
        z.Ge fields = (query) -> {
            query.a();
            query.a(publicationQuery -> {
                publicationQuery.c();
                publicationQuery.d();
                publicationQuery.a();
                publicationQuery.b();
            });
        };
        return client.fetch(fields).map(ShopifyMapper::toPublications);
    }

}
