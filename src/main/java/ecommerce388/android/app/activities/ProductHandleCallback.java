package ecommerce388.android.app.activities;

import ecommerce388.android.app.R;

import java.util.ArrayList;

import storelib.android.core.shopify.callback.ProductListCallback;

import privaza.android.baselib.model.ProductModel;

/**
 * A page of the products of a collection opened by its handle; the collection's title names the screen.
 */
class ProductHandleCallback implements ProductListCallback<ArrayList<ProductModel>, String, Boolean, String> {
    final ProductActivity activity;

    ProductHandleCallback(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<ProductModel> products, String cursor, Boolean hasNextPage, String title) {
        try {
            activity.onProductsLoaded(true, title, products, !hasNextPage, cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable error) {
        activity.onProductsLoaded(false, activity.getString(R.string.no_prod_for_category), null, false, "");
    }
}
