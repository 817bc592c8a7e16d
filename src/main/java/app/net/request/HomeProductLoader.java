/*
 * Fetches a collection's products over a GraphClient and reports their product ids through an
 * ApiCallback. loadProducts builds a query for the given id. The product part of that query is
 * shaped by a CollectionSizeHandler holding a HomeItemLayoutCallback and the current limit. The
 * query is sent, and the result is handled with the repository's handler. Successful results are
 * mapped to ProductModel objects and reduced to their ids, while empty data, missing data and
 * server errors all end in onError.
 */
package app.net.request;

import android.content.Context;

import buy.graph.client.GraphClient;
import c.f.a.v;
import c.f.a.z;
import c.f.b.a.c_2;

import app.net.store.client.callback.ApiCallback;
import app.net.store.client.callback.RequestHandle;
import app.shop.client.net.query.CollectionSizeHandler;
import app.mapping.AppContextHolder;
import app.mapping.ShopifyMapper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import privaza.android.baselib.model.ProductModel;

public final class HomeProductLoader {

    /**
     * Package-private so HomeItemLayoutCallback can read resources through it.
     */
    final Context context;

    private final GraphClient requestQueue;

    private final String categoryId;

    /**
     * Written by HomeItemLayoutCallback; holds the last height that callback chose.
     */
    int itemHeight;

    private final AppContextHolder repository;

    /**
     * Product count handed to CollectionSizeHandler; it is 250 until a call with useExtended set
     * lowers it.
     */
    private int limit = 250;

    private boolean useExtended;

    public HomeProductLoader(AppContextHolder repository,
                             GraphClient requestQueue,
                             Context context,
                             String categoryId,
                             boolean useExtended) {
        this.repository = repository;
        this.requestQueue = requestQueue;
        this.context = context;
        this.categoryId = categoryId;
        this.useExtended = useExtended;
    }

    public RequestHandle loadProducts(final String id, final ApiCallback<List<String>> callback) {

        // Once lowered to 1, the field stays 1 for every later call on this instance, since
        // nothing here sets it back to 250.
        if (useExtended) {
            this.limit = 1;
        }

        final z.re request = z.a((z.se) (builder) -> builder.a((b) -> {
            // The query builder receives the literal 10 and the requested id.
            b.a(10);
            b.c(id);

        }, (collectionQuery) -> {
            collectionQuery.a((z.Td) (productQuery) -> {
                productQuery.a();
                // limit is read when this lambda runs, which is after the useExtended check above
                // has adjusted it.
                productQuery.a(new CollectionSizeHandler(createLayoutCallback(), limit));

            });
        }));

        v result = requestQueue.a(request);

        // The result listener is registered with repository.getHandler(); it returns Unit.INSTANCE
        // because it implements a Kotlin function type.
        result.a(repository.getHandler(), kResult -> {
            if (kResult instanceof c.f.a.k_2.b_2) {
                // When c() of the wrapped response is false its data is read; otherwise its error
                // list is reported.
                if (!((c.f.a.k_2.b_2<z.qe>) kResult).a().c()) {
                    final z.qe product = ((c.f.a.k_2.b_2<z.qe>) kResult).a().a();

                    if (product != null) {
                        // A null or empty list ends in onError with an empty message. So do a null
                        // payload and a list whose entries all map to null.
                        if (product.h() != null && product.h().b() != null && product.h().b().size() > 0) {
                            List<String> products = new ArrayList<>();

                            for (int index = 0; index < product.h().b().size(); index++) {
                                // Null entries are skipped. Each remaining entry's c() is mapped
                                // with the category id, and only non-null models contribute their
                                // product id.
                                if (product.h().b().get(index) != null) {
                                    final z.Md productModel = product.h().b().get(index).c();
                                    ProductModel product1 = ShopifyMapper.toProductModel(context, productModel, categoryId, null, useExtended);
                                    if (product1 != null) {
                                        products.add(product1.getProduct_id());
                                    }
                                }
                            }

                            if (products.size() > 0) {
                                callback.onResponse(products);
                            } else {
                                callback.onError(new Throwable(""));
                            }
                        } else {
                            callback.onError(new Throwable(""));
                        }
                    } else {
                        callback.onError(new Throwable(""));
                    }
                } else {
                    List<c_2> errors = ((c.f.a.k_2.b_2<z.qe>) kResult).a().b();
                    // Only the first error's message is forwarded; a null or empty error list
                    // yields onError(null).
                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).a()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                // Any other result type carries a Throwable, which is passed to the callback
                // unchanged.
                callback.onError(((c.f.a.k_2.a_2<z.qe>) kResult).a());
            }
            return Unit.INSTANCE;
        });

        // Wraps the pending result, so the caller receives a RequestHandle tied to this request.
        return new SubscriptionHandle(result);
    }

    private z.rc createLayoutCallback() {
        return new HomeItemLayoutCallback(this);
    }
}
