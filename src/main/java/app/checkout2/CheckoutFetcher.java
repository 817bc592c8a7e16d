/*
 * Fetches with a fixed field selection built in fetchCheckout and maps the response through
 * ShopifyMapper.toPaymentInfo into a Publication.
 */
package app.checkout2;

import buy.graph.client.GraphClient;
import c.f.a.z;

import app.commerce.client.data.model.Publication;
import app.data.CheckoutMutator;
import app.mapping.ShopifyMapper;

import io.reactivex.Single;

public final class CheckoutFetcher {

    private final CheckoutMutator client;

    public CheckoutFetcher(GraphClient graphClient) {
        client = new CheckoutMutator(graphClient);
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
        // Unlike the other checkout classes, this one does not map errors, so they reach the
        // subscriber unchanged.
        return client.fetch(fields).map(ShopifyMapper::toPaymentInfo);
    }

}
