/*
 * Passes product collection results to ProductActivity.onProductsLoaded: success with the list and
 * tag, or failure with the no-products message, a null list and an empty tag.
 */
package ecommerce388.android.app.activities;

import ecommerce388.android.app.R;

import java.util.ArrayList;

import storelib.android.core.shopify.callback.CollectionCallback;

import privaza.android.baselib.model.ProductModel;

class ProductListCallback implements CollectionCallback<ArrayList<ProductModel>, String, Boolean> {
    final ProductActivity activity;

    ProductListCallback(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<ProductModel> mProducts, String tag, Boolean end_of_list) {
        try {
            // The append flag is the inverse of end_of_list: true gives false and false gives
            // true. A null Boolean would throw while unboxing, and the catch below would print
            // that exception.
            boolean isAppend = !end_of_list, isSuccess = true;
            activity.onProductsLoaded(isSuccess, "", mProducts, isAppend, tag);

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception f) {
                f.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // On error the append flag is false.
            boolean isSuccess = false, no_more = false;
            activity.onProductsLoaded(isSuccess, activity.getString(R.string.no_prod_for_category), null, no_more, "");
        } catch (Exception f) {
            f.printStackTrace();
        }
    }
}
