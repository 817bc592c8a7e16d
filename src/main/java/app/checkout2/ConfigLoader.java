/*
 * Loads one product from a collection through ProductRepository and converts it to a ConfigModel
 * with the ProductCacheManager singleton. The request carries a CollectionSizeHandler holding a
 * ProductImageSizer, which reads this loader's context.
 */
package app.checkout2;

import android.content.Context;

import buy.graph.client.GraphClient;
import c.f.a.z;

import app.shop.client.net.query.CollectionSizeHandler;
import app.shop.client.net.repository.ProductRepository;
import app.mapping.ProductCacheManager;

import io.reactivex.Single;

import privaza.android.baselib.model.ConfigModel;

public final class ConfigLoader {

    private final ProductRepository api;
    /**
     * Package-visible so that ProductImageSizer can read resources and the screen size from it.
     */
    final Context context;
    private boolean refresh;
    private int pageLimit = 250;

    public ConfigLoader(GraphClient client, Context context, boolean refresh) {
        this.api = new ProductRepository(client);
        this.context = context;
        this.refresh = refresh;
    }

    public Single<ConfigModel> loadConfig(String collectionID, String productID) {

        // With refresh set, the page limit becomes 1 instead of the default 250. refresh never
        // changes after construction, so this applies on every call.
        if (refresh) {
            pageLimit = 1;

        }
        ProductCacheManager productCacheManager = ProductCacheManager.getInstance(context);
        return api.fetchProduct(collectionID, productID, 10, new CollectionSizeHandler(createLayoutCallback(),
                pageLimit))
                .map(productCacheManager::toConfigModel)
                .onErrorResumeNext(e -> Single.error(e instanceof Error ? new Error(e.getMessage())
                        : e));
    }


    private z.rc createLayoutCallback() {
        return new ProductImageSizer(this);

    }
}
