/*
 * Adapts a CollectionCallback to its owning ProductListRequest. A response forwards only the
 * product list and drops the page info and next-page flag, while any error makes the owner send
 * its fallback reply.
 */
package app.checkout;

import java.util.ArrayList;

import storelib.android.core.shopify.callback.CollectionCallback;
import privaza.android.baselib.model.ProductModel;

class ProductsCallback implements CollectionCallback<ArrayList<ProductModel>, String, Boolean> {
    final ProductListRequest owner;
    ProductsCallback(ProductListRequest owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(ArrayList<ProductModel> productModels, String pageInfo, Boolean hasNextPage) {
        owner.replyWithProducts(productModels);
    }

    @Override
    public void onError(Throwable error) {
        owner.replyWithFallback();
    }
}
