/*
 * Loads product variants from a comma-separated id list and caches them through
 * ProductCacheManager.cacheVariantProducts. Each id is prefixed with the encode_product_variant
 * string, Base64-encoded and wrapped in a d_2 request. All requests are then sent through
 * ProductRepository.fetchProducts. The only policy used is a DefaultRequestPolicy holding a
 * DetailLayoutCallback, and that callback takes its image sizes from the screen width rather than
 * from this loader.
 */
package app.product.detail;

import android.content.Context;
import android.util.Base64;

import buy.graph.client.GraphClient;
import c.f.a.z;
import c.f.b.a.d_2;

import app.shop.client.net.query.DefaultRequestPolicy;
import app.shop.client.net.repository.ProductRepository;
import app.mapping.ProductCacheManager;
import ecommerce388.android.app.R;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.model.ProductModel;

public final class VariantLoader {

    private int pageSize = 250;

    /**
     * Package-private so DetailLayoutCallback can read the screen width and resources through it.
     */
    final Context context;

    private final ProductRepository repository;

    public VariantLoader(GraphClient requestQueue,
                         Context context) {
        this.repository = new ProductRepository(requestQueue);
        this.context = context;
    }

    public Single<ArrayList<ProductModel>> loadVariants(String ids) {

        // Splitting without trimming means "5, 6" sends a leading space with the second id, and an
        // empty string still produces one request.
        String [] variantIds = ids.split(",");

        List<d_2> variantRequests = new ArrayList<>();

        for (int i = 0; i < variantIds.length; i++) {

            // Uses the variant prefix rather than the product prefix, with the platform default
            // charset.
            final byte[] productBytes = (context.getString(R.string.encode_product_variant) + variantIds[i]).getBytes();
            String productBase64 = Base64.encodeToString(productBytes, Base64.DEFAULT);
            // Removes the newline that Base64.DEFAULT appends.
            productBase64 = productBase64.trim();

            d_2 request = new d_2(productBase64);

            variantRequests.add(request);
        }

        // There is no paginated option here, so the default policy is always used.
        z.be requestPolicy = new DefaultRequestPolicy(createLayoutCallback());

        // Unlike the product loaders, nothing here sets a store id or paginated flag on the
        // manager before caching.
        ProductCacheManager manager = ProductCacheManager.getInstance(context);

        return repository.fetchProducts(variantRequests, requestPolicy)
                .map(manager::cacheVariantProducts)
                .onErrorResumeNext(throwable -> {
                    // Error instances are rebuilt from their message alone; other throwables pass
                    // through unchanged.
                    if (throwable instanceof Error) {
                        return Single.error(new Error(throwable.getMessage()));
                    } else {
                        return Single.error(throwable);
                    }
                });
    }

    private z.rc createLayoutCallback() {
        return new DetailLayoutCallback(this);
    }
}
