/*
 * Fetches one product by id. The id is prefixed with a string resource, Base64-encoded and sent in
 * a query whose field selection is a DefaultRequestPolicy wrapping a StoredImageSizer. The reply
 * is mapped into a ProductModel and delivered to an ApiCallback on the repository's handler. A
 * SubscriptionHandle is returned at once.
 */
package app.net.request;

import android.content.Context;
import android.util.Base64;

import buy.graph.client.GraphClient;
import c.f.a.v;
import c.f.a.z;
import c.f.b.a.d_2;

import app.mapping.AppContextHolder;
import app.mapping.ShopifyMapper;

import app.net.store.client.callback.ApiCallback;
import app.net.store.client.callback.RequestHandle;
import app.shop.client.net.query.DefaultRequestPolicy;
import ecommerce388.android.app.R;

import kotlin.Unit;

import privaza.android.baselib.model.ProductModel;

/**
 * Fetches a single product by Base64-encoded ID.
 */
public final class ProductByIdFetcher {

    private final AppContextHolder repository;
    private final GraphClient requestQueue;
    final Context context;
    /**
     * Starts at 240 and is replaced with half the screen width by StoredImageSizer during query
     * building.
     */
    int itemWidth = 240;

    public ProductByIdFetcher(AppContextHolder repository, GraphClient requestQueue, Context context) {
        this.repository = repository;
        this.requestQueue = requestQueue;
        this.context = context;
    }

    public RequestHandle fetchProduct(String productId, ApiCallback<ProductModel> callback) {
        // trim strips the trailing newline that Base64.DEFAULT appends to the encoded text.
        String id = Base64.encodeToString(
                String.format("%s%s", context.getString(R.string.encode_product_id), productId).getBytes(),
                Base64.DEFAULT
        ).trim();
        final d_2 id1 = new d_2(id);
        final z.re query = z.a((z.se) builder -> builder.a(
                id1,
                (z._c) it -> it.a(new DefaultRequestPolicy(createSizeCallback()))
        ));

        final v promise = requestQueue.a(query);

        // Any b_2 result goes straight to mapping. A null response or null d() gives
        // onError(null), and so does a product the mapper returns as null. Other results are cast
        // to a_2, and their a() is reported.
        promise.a(repository.getHandler(), result -> {
            if (result instanceof c.f.a.k_2.b_2) {
                z.qe response = (z.qe)((c.f.a.k_2.b_2) result).a().a();
                if (response != null && response.d() != null) {
                    // An empty collection id, null tags and single mode off are passed for a
                    // standalone product.
                    ProductModel product = ShopifyMapper.toProductModel(
                            context, (z.Md) response.d(), "", null, false
                    );
                    if (product != null) callback.onResponse(product);
                    else callback.onError(null);
                } else {
                    callback.onError(null);
                }
            } else {
                callback.onError(((c.f.a.k_2.a_2) result).a());
            }
            return Unit.INSTANCE;
        });

        return new SubscriptionHandle(promise);
    }

    private z.rc createSizeCallback() {
        return new StoredImageSizer(this);
    }
}
