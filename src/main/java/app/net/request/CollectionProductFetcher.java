/*
 * Builds and sends a graph query for one page of a collection's products, then maps the reply into
 * ProductModel objects for a CollectionCallback. The three fetchCollection overloads chain
 * downward, each storing one more setting (page size, tags) in a field before the three-argument
 * form builds the query. Those settings therefore persist into later calls on the same instance.
 * Image sizing is delegated to a CollectionImageSizer, which reads context and writes itemHeight
 * back into this object. The reply is delivered on repository.getHandler(), while the returned
 * SubscriptionHandle wraps the pending call.
 */
package app.net.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import buy.graph.client.GraphClient;
import c.f.a.v;
import c.f.a.z;
import c.f.b.a.c_2;
import c.f.b.a.d_2;

import storelib.android.core.shopify.callback.CollectionCallback;
import app.net.store.client.callback.RequestHandle;
import app.shop.client.net.query.CollectionSizeHandler;

import app.mapping.AppContextHolder;
import app.mapping.ShopifyMapper;
import ecommerce388.android.app.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import privaza.android.baselib.model.ProductModel;

/**
 * Fetches the products of a collection.
 * Supports sorting and cursor-based pagination.
 */
public final class CollectionProductFetcher {

    private final AppContextHolder repository;
    private final GraphClient requestQueue;
    final Context context;
    private final String collectionId;
    private boolean singleMode;
    /**
     * Written by CollectionImageSizer while the query is built; not read in this class.
     */
    int itemHeight;
    /**
     * Number of products requested per page. It starts at 10, is replaced by the limit argument of
     * the six-argument overload, and is kept for later calls.
     */
    private int pageSize = 10;
    /**
     * Passed to CollectionSizeHandler. It starts at 250 and becomes 1 once a single-mode fetch
     * runs.
     */
    private int limit = 250;
    /**
     * Kept from the last five- or six-argument call and handed to the mapper for each product.
     */
    private ArrayList<String> tags;

    public CollectionProductFetcher(AppContextHolder repository, GraphClient requestQueue, Context context, String collectionId, boolean singleMode) {
        this.repository = repository;
        this.requestQueue = requestQueue;
        this.context = context;
        this.collectionId = collectionId;
        this.singleMode = singleMode;
    }

    public RequestHandle fetchCollection(String id, String cursor, String sortFactor, ArrayList<String> tags, int limit, CollectionCallback<ArrayList<ProductModel>, String, Boolean> callback) {
        // Stores the page size before delegating, so a later call without a limit reuses this
        // value rather than 10.
        this.pageSize = limit;
        return fetchCollection(id, cursor, sortFactor, tags, callback);
    }

    public RequestHandle fetchCollection(String id, String cursor, String sortFactor, ArrayList<String> tags, CollectionCallback<ArrayList<ProductModel>, String, Boolean> callback) {
        this.tags = tags;
        return fetchCollection(id, cursor, sortFactor, callback);
    }

    public RequestHandle fetchCollection(String id, String cursor, String sortFactor,
                                         CollectionCallback<ArrayList<ProductModel>, String, Boolean> callback) {
        // The collection id is prefixed with a string resource and Base64-encoded. trim removes
        // the trailing newline that Base64.DEFAULT appends.
        String base64id = Base64.encodeToString(String.format("%s%s", context.getString(R.string.encode_collection_id), id).getBytes(), Base64.DEFAULT).trim();
        final d_2 id1 = new d_2(base64id);
        z.Nd sortKey = null;
        Boolean reverse = null;

        // Map the sortFactor to a sort key and direction
        if (!TextUtils.isEmpty(sortFactor) && sortFactor.contains("-")) {
            // The factor is split on the hyphen as KEY-DIRECTION. For example, "PRICE-DESC" gives
            // sort key PRICE, while an unknown key such as "FOO-ASC" falls back to TITLE. When
            // sortFactor is empty or has no hyphen, the sort key and direction both stay null.
            String[] splitFactor = sortFactor.split("-");
            if (splitFactor[0].equals(z.Nd.TITLE.toString())) {
                sortKey = z.Nd.TITLE;
            } else if (splitFactor[0].equals(z.Nd.PRICE.toString())) {
                sortKey = z.Nd.PRICE;
            } else if (splitFactor[0].equals(z.Nd.CREATED.toString())) {
                sortKey = z.Nd.CREATED;
            } else if (splitFactor[0].equals(z.Nd.BEST_SELLING.toString())) {
                sortKey = z.Nd.BEST_SELLING;
            } else if (splitFactor[0].equals(z.Nd.MANUAL.toString())) {
                sortKey = z.Nd.MANUAL;
            } else {
                sortKey = z.Nd.TITLE;
            }

            // Only the exact text DESC reverses; "desc" or "ASC" both give false.
            if (splitFactor[1].equals("DESC")) {
                reverse = true;
            } else {
                reverse = false;
            }
        }

        // Single-mode fetches pin the size-handler limit to 1, and the change persists on this
        // instance.
        if (singleMode) limit = 1;

        // Effectively final copies, so the lambdas below can capture the sort settings.
        final z.Nd finalSortKey = sortKey;
        final Boolean finalReverse = reverse;
        // The query is assembled from nested lambdas. The encoded id comes first, then a selection
        // with two lambdas. The first receives the page size, cursor, sort key and direction; the
        // second selects product fields and images using a CollectionSizeHandler.
        final z.re query = z.a((z.se) builder ->
                builder.a(id1, (z._c) node -> node.a((z.Oa) datumData -> {
                    datumData.a(
                            productsBuilder -> {
                                productsBuilder.a(pageSize);
                                // Empty and null cursors both become null; a non-empty cursor is
                                // sent as given.
                                productsBuilder.b(TextUtils.isEmpty(cursor) ? null : cursor);
                                productsBuilder.a(finalSortKey);
                                productsBuilder.a(finalReverse);
                            },

                            productData -> {
                                productData.a((z.Bd) productBuilder -> {
                                    productBuilder.a();
                                });

                                productData.a((z.Td) imageBuilder -> {
                                    imageBuilder.a();
                                    // A new CollectionImageSizer is created each time this lambda
                                    // runs, paired with the current limit.
                                    imageBuilder.a(new CollectionSizeHandler(createSizeCallback(), limit));
                                });
                            }
                    );

                    datumData.a();
                    datumData.b();

                    datumData.c();
                }))

        );

        // The returned v is both the source of the result below and what the SubscriptionHandle
        // wraps.
        final v promise = requestQueue.a(query);

        // A b_2 result whose a().c() is false is mapped. When it is true, the first entry of
        // a().b() supplies the error message, or onError gets null if that list is null or empty.
        // Any other result is cast to a_2, and its a() goes to onError.
        promise.a(repository.getHandler(), result -> {
            if (result instanceof c.f.a.k_2.b_2) {
                if (!((c.f.a.k_2.b_2) result).a().c()) {
                    z.qe response = (z.qe)((c.f.a.k_2.b_2) result).a().a();
                    String finalCursor = "";
                    if (response != null && response.d() != null) {
                        z.Ga data = (z.Ga) response.d();
                        Boolean hasMore = true;
                        ArrayList<ProductModel> products = new ArrayList<>();
                        if (data.c() != null && data.c().b() != null) {
                            List<z.Rd> edges = data.c().b();
                            // Null edges are skipped and products the mapper returns as null are
                            // dropped, but finalCursor is still taken from the last edge. With no
                            // edges, finalCursor stays empty.
                            for (int i = 0; i < edges.size(); i++) {
                                if (edges.get(i) != null) {
                                    z.Md product = edges.get(i).c();
                                    ProductModel _product = ShopifyMapper.toProductModel(context, product, collectionId, tags, singleMode);
                                    if (_product != null) {
                                        // Each product keeps its own edge cursor, separate from
                                        // the page's final cursor.
                                        _product.setCursor(edges.get(i).b());
                                        products.add(_product);
                                    }
                                }
                                if (i == edges.size() - 1) {
                                    finalCursor = edges.get(i).b();
                                }
                            }
                            // hasMore stays true when data.c() or its edge list is null; otherwise
                            // it comes from data.c().c().b().
                            hasMore = data.c().c().b();
                        }
                        // An empty list is still delivered as a success here, whereas
                        // ProductListFetcher reports an empty page as an error.
                        callback.onResponse(products, finalCursor, hasMore);
                    } else {
                        // A null response or a null response.d() is reported as an error with an
                        // empty message.
                        callback.onError(new Throwable(""));
                    }
                } else {
                    // Handle Errors
                    List<c_2> errors = ((c.f.a.k_2.b_2) result).a().b();

                    if (errors != null && errors.size() > 0) {
                        callback.onError(new Throwable(errors.get(0).a()));
                    } else callback.onError(null);
                }
            } else callback.onError(((c.f.a.k_2.a_2) result).a());
            return Unit.INSTANCE;
        });

        // Returned immediately; the callback fires later on the handler.
        return new SubscriptionHandle(promise);
    }

    private z.rc createSizeCallback() {
        return new CollectionImageSizer(this);
    }
}
