/*
 * Observer for the image lookup for each variant. A result map, keyed by string with lists of
 * ImageInfo as values, replaces the activity's imagesByVariant before the product is drawn. An
 * error draws the same product with whatever map was already there. In both cases populateProduct
 * gets the product captured at construction.
 */
package ecommerce388.android.app.activities;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.HashMap;

import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;

class ProductImagesObserver extends DisposableObserver<HashMap<String, ArrayList<ImageInfo>>> {
    final ProductDetailsActivity activity;
    final ProductModel product;

    ProductImagesObserver(ProductDetailsActivity activity, ProductModel product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onNext(HashMap<String, ArrayList<ImageInfo>> stringArrayListHashMap) {
        // Assigned before populateProduct runs, so that rendering uses the new images.
        activity.imagesByVariant = stringArrayListHashMap;
        activity.populateProduct(product);
    }

    @Override
    public void onError(Throwable e) {
        activity.populateProduct(product);
    }

    @Override
    public void onComplete() {
    }
}
