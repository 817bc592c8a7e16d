/*
 * Fetches one product by a string key, sent in a query whose field selection is a
 * DefaultRequestPolicy wrapping a ProductImageSizer. The reply is checked for errors, mapped into
 * a ProductModel and handed to an ApiCallback on the repository's handler. The SubscriptionHandle
 * is returned before the reply arrives.
 */
package app.net.request;

import android.content.Context;

import buy.graph.client.GraphClient;
import c.f.a.v;
import c.f.a.z;
import c.f.b.a.c_2;

import app.mapping.AppContextHolder;
import app.mapping.ShopifyMapper;

import app.net.store.client.callback.ApiCallback;
import app.net.store.client.callback.RequestHandle;
import app.shop.client.net.query.DefaultRequestPolicy;

import java.util.List;

import kotlin.Unit;

import privaza.android.baselib.model.ProductModel;

/**
 * Fetches a single product by a string key.
 * Maps the response to the app's product model.
 */
public final class ProductFetcher {

    private final AppContextHolder repository;
    private final GraphClient requestQueue;
    final Context context;
    /**
     * Set to half the screen width by ProductImageSizer each time the query is built; 240 is only
     * the starting value.
     */
    int itemWidth = 240;

    public ProductFetcher(AppContextHolder repository, GraphClient requestQueue, Context context) {
        this.repository = repository;
        this.requestQueue = requestQueue;
        this.context = context;
    }

    public RequestHandle fetchProduct(String handle, ApiCallback<ProductModel> callback) {
        // Unlike ProductByIdFetcher, the key is passed as given, with no prefix or Base64
        // encoding.
        final z.re query = z.a((z.se) builder -> builder.a(
                handle,
                new DefaultRequestPolicy(createSizeCallback())
        ));

        final v promise = requestQueue.a(query);

        promise.a(repository.getHandler(), result -> {
            if (result instanceof c.f.a.k_2.b_2) {
                // When a().c() is true, the first error's message is used, or null when the error
                // list is null or empty.
                if (!((c.f.a.k_2.b_2) result).a().c()) {
                    z.qe response = (z.qe)((c.f.a.k_2.b_2) result).a().a();
                    // The product is read from response.f(). A null there becomes an error with an
                    // empty message, while a mapper returning null gives onError(null).
                    if (response.f() != null) {
                        ProductModel product = ShopifyMapper.toProductModel(
                                context, response.f(), "", null, false
                        );
                        if (product != null) callback.onResponse(product);
                        else callback.onError(null);
                    } else {
                        callback.onError(new Throwable(""));
                    }
                } else {
                    List<c_2> errors = ((c.f.a.k_2.b_2) result).a().b();
                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).a()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                // Any non-b_2 result is cast to a_2, and its a() is reported.
                callback.onError(((c.f.a.k_2.a_2) result).a());
            }
            return Unit.INSTANCE;
        });

        return new SubscriptionHandle(promise);
    }

    private z.rc createSizeCallback() {
        return new ProductImageSizer(this);
    }
}
