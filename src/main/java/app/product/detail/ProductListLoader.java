/*
 * Loads several products from a comma-separated id list and caches them through
 * ProductCacheManager. Each id is prefixed with the encode_product_id string, Base64-encoded and
 * wrapped in a d_2 request. All requests go to ProductRepository.fetchProducts, together with a
 * policy that carries a ProductListLayoutCallback. The store id and paginated flag are set on the
 * cache manager before the Single is returned, and the fetched result is mapped through
 * cacheProductList.
 */
package app.product.detail;

import android.content.Context;
import android.util.Base64;

import buy.graph.client.GraphClient;
import c.f.a.z;
import c.f.b.a.d_2;

import app.shop.client.net.query.DefaultRequestPolicy;
import app.shop.client.net.query.CollectionSizeHandler;
import app.shop.client.net.repository.ProductRepository;
import app.mapping.ProductCacheManager;
import ecommerce388.android.app.R;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class ProductListLoader {

    final Context context;

    /**
     * Written by ProductListLayoutCallback whenever that callback is invoked.
     */
    int itemHeight;

    private final ProductRepository repository;

    private final String storeId;

    private final boolean paginated;

    public ProductListLoader(GraphClient requestQueue,
                         Context context,
                         String storeId,
                         boolean paginated) {
        this.repository = new ProductRepository(requestQueue);
        this.context = context;
        this.paginated = paginated;
        this.storeId = storeId;
    }

    public Single<ArrayList<ProductModel>> loadProducts(String ids) {

        // Each comma-separated piece becomes one request with no trimming: "12, 34" keeps the
        // space in the second id, and an empty string still yields one request.
        String [] productIds = ids.split(",");

        List<d_2> requests = new ArrayList<>();

        for (int i = 0; i < productIds.length; i++) {

            // getBytes uses the platform default charset.
            final byte[] productBytes = (context.getString(R.string.encode_product_id) + productIds[i]).getBytes();
            String productBase64 = Base64.encodeToString(productBytes, Base64.DEFAULT);
            // Base64.DEFAULT ends its output with a newline; trim removes it before the value is
            // used as an id.
            productBase64 = productBase64.trim();

            d_2 request = new d_2(productBase64);

            requests.add(request);
        }

        z.be policy = new DefaultRequestPolicy(createLayoutCallback());

        // Paginated loads replace the default policy with a CollectionSizeHandler limited to 1;
        // each policy gets its own layout callback.
        if (paginated) {
            policy = new CollectionSizeHandler(createLayoutCallback(), 1);

        }

        // The store id and paginated flag are set on the instance returned by getInstance before
        // the chain is built, ahead of cacheProductList running on the result.
        ProductCacheManager manager = ProductCacheManager.getInstance(context);
        manager.setStoreId(storeId);
        manager.setPaginated(paginated);

        return repository.fetchProducts(requests, policy)
                .map(manager::cacheProductList)
                .onErrorResumeNext(throwable -> {
                    // Errors are rethrown as a new Error carrying only the message; all other
                    // throwables pass through unchanged.
                    if (throwable instanceof Error) {
                        return Single.error(new Error(throwable.getMessage()));
                    } else {
                        return Single.error(throwable);
                    }
                });
    }

    private z.rc createLayoutCallback() {
        return new ProductListLayoutCallback(this);
    }
}
