/*
 * Loads one product by id and caches it through ProductCacheManager. The id is prefixed with the
 * encode_product_id string, Base64-encoded and sent through ProductRepository.fetchProduct. The
 * request uses a policy holding a ProductImageLayoutCallback, which writes itemHeight back here.
 * The store id and paginated flag are set on the cache manager before the Single is returned, and
 * the result is mapped through cacheProducts.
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

import privaza.android.baselib.model.ProductModel;

public final class ProductLoader {

    final Context context;

    /**
     * Set by ProductImageLayoutCallback each time it runs.
     */
    int itemHeight;

    private final ProductRepository repository;

    private final String storeId;

    private final boolean paginated;

    public ProductLoader(GraphClient requestQueue,
                             Context context,
                             String storeId,
                             boolean paginated) {
        this.repository = new ProductRepository(requestQueue);
        this.context = context;
        this.paginated = paginated;
        this.storeId = storeId;
    }

    public Single<ArrayList<ProductModel>> loadProduct(String id) {

        // The id is prefixed with the resource string and encoded using the platform default
        // charset.
        final byte[] productBytes = (context.getString(R.string.encode_product_id) + id).getBytes();
        String productBase64 = Base64.encodeToString(productBytes, Base64.DEFAULT);
        // Drops the trailing newline that Base64.DEFAULT appends.
        productBase64 = productBase64.trim();

        d_2 request = new d_2(productBase64);
        z.be policy = new DefaultRequestPolicy(createLayoutCallback());

        // With paginated set, a CollectionSizeHandler limited to 1 replaces the default policy.
        if (paginated) {
            policy = new CollectionSizeHandler(createLayoutCallback(), 1);

        }

        // Both settings are applied to the manager before cacheProducts runs on the fetched
        // result.
        ProductCacheManager manager = ProductCacheManager.getInstance(context);
        manager.setStoreId(storeId);
        manager.setPaginated(paginated);

        return repository.fetchProduct(request, policy)
                .map(manager::cacheProducts)
                .onErrorResumeNext(throwable -> {
                    // Error instances are replaced by a new Error with the same message; other
                    // throwables are rethrown unchanged.
                    if (throwable instanceof Error) {
                        return Single.error(new Error(throwable.getMessage()));
                    } else {
                        return Single.error(throwable);
                    }
                });
    }

    private z.rc createLayoutCallback() {
        return new ProductImageLayoutCallback(this);
    }
}
