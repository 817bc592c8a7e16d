/*
 * Requests one page of products for a list by id and maps the edges to ProductModel objects. It
 * passes them, with the last cursor, a has-more flag and response.b().d(), to a
 * ProductListCallback. Image options come from a ProductListImageSizer, which reads context and
 * writes itemHeight back into this fetcher. Replies arrive on the repository's handler, and an
 * empty page is reported as an error rather than an empty list.
 */
package app.net.request;

import android.content.Context;
import android.text.TextUtils;

import buy.graph.client.GraphClient;
import c.f.a.v;
import c.f.a.z;
import c.f.b.a.c_2;

import app.mapping.AppContextHolder;
import app.mapping.ShopifyMapper;

import storelib.android.core.shopify.callback.ProductListCallback;
import app.net.store.client.callback.RequestHandle;
import app.shop.client.net.query.CollectionSizeHandler;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import privaza.android.baselib.model.ProductModel;

/**
 * Fetches a page of products for a list.
 * Supports cursor-based pagination.
 */
public final class ProductListFetcher {

    private final AppContextHolder repository;
    private final GraphClient requestQueue;
    final Context context;
    private final String collectionId;
    private boolean singleMode;
    /**
     * Written by ProductListImageSizer during query building.
     */
    int itemHeight;
    /**
     * Given to CollectionSizeHandler rather than used as the request's page size. It becomes 1 in
     * single mode and stays 1 afterwards.
     */
    private int pageSize = 250;

    public ProductListFetcher(AppContextHolder repository, GraphClient requestQueue, Context context, String collectionId, boolean singleMode) {
        this.repository = repository;
        this.requestQueue = requestQueue;
        this.context = context;
        this.collectionId = collectionId;
        this.singleMode = singleMode;
    }

    public RequestHandle fetchProducts(String id, String cursor,
                                       ProductListCallback<ArrayList<ProductModel>, String, Boolean, String> callback) {

        if (singleMode) pageSize = 1;
        final z.re query = z.a((z.se) builder ->
                builder.a(id, (z.Oa) dataBuilder -> {
                    dataBuilder.a(productsBuilder -> {
                                // The page size sent is fixed at 10, independent of pageSize.
                                productsBuilder.a(10);
                                // Empty and null cursors both become null.
                                productsBuilder.b(TextUtils.isEmpty(cursor) ? null : cursor);
                            },
                            productData -> {
                                productData.a((z.Bd) productBuilder -> productBuilder.a());
                                productData.a((z.Td) imageBuilder -> {
                                    imageBuilder.a();
                                    imageBuilder.a(new CollectionSizeHandler(createSizeCallback(), pageSize));
                                });
                            });

                    dataBuilder.b();
                    dataBuilder.c();
                })

        );

        final v promise = requestQueue.a(query);

        promise.a(repository.getHandler(), result -> {
            if (result instanceof c.f.a.k_2.b_2) {
                if (!((c.f.a.k_2.b_2) result).a().c()) {
                    z.qe response = (z.qe)((c.f.a.k_2.b_2) result).a().a();
                    // A null response, b() or b().c() is reported as an error with an empty
                    // message.
                    if (response != null && response.b() != null && response.b().c() != null) {
                        Boolean hasMore = true;
                        String finalCursor = "";
                        ArrayList<ProductModel> products = new ArrayList<>();
                        List<z.Rd> edges = response.b().c().b();
                        // Null edges and rejected products are skipped, but the cursor still comes
                        // from the last edge. Unlike the collection fetcher, no per-product cursor
                        // is set and tags are null.
                        for (int i = 0; i < edges.size(); i++) {
                            if (edges.get(i) != null) {
                                z.Md product = edges.get(i).c();
                                ProductModel _product = ShopifyMapper.toProductModel(context, product, collectionId, null, singleMode);
                                if (_product != null) {
                                    products.add(_product);
                                }
                            }
                            if (i == edges.size() - 1) {
                                finalCursor = edges.get(i).b();
                            }
                        }
                        // Once this point is reached, the initial true is replaced by the
                        // connection's own flag.
                        hasMore = response.b().c().c().b();
                        // A page with no edges, or where every product was dropped, is reported as
                        // an error with an empty message.
                        if (products.size() > 0) {
                            // The fourth argument passes response.b().d() to the callback
                            // alongside the page.
                            callback.onResponse(products, finalCursor, hasMore, response.b().d());
                        } else {
                            callback.onError(new Throwable(""));
                        }
                    } else {
                        callback.onError(new Throwable(""));
                    }
                } else {
                    // Handle Errors
                    List<c_2> errors = ((c.f.a.k_2.b_2) result).a().b();

                    // Only the first error message is forwarded; a null or empty list gives
                    // onError(null).
                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).a()));
                    } else {
                        callback.onError(null);
                    }
                }
            } else {
                callback.onError(((c.f.a.k_2.a_2) result).a());
            }
            return Unit.INSTANCE;
        });

        return new SubscriptionHandle(promise);
    }

    private z.rc createSizeCallback() {
        return new ProductListImageSizer(this);
    }
}
