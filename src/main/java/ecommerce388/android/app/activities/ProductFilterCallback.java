package ecommerce388.android.app.activities;

import android.os.Bundle;

import ecommerce388.android.app.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

/**
 * A page of the products that match the applied filters.
 */
class ProductFilterCallback implements Observer<Bundle> {
    final ProductActivity activity;

    ProductFilterCallback(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.requestTracker.add(d);
    }

    @Override
    public void onNext(Bundle bundle) {
        try {
            boolean success = bundle.getBoolean("REQUEST_STATUS");
            ArrayList<ProductModel> products = bundle.getParcelableArrayList(activity.getString(R.string.product_list));
            activity.onProductsLoaded(success, "", products, bundle.getBoolean("products_end"), bundle.getString("TAG"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.onProductsLoaded(false, activity.getString(R.string.no_prod_for_category), null, false, "");
    }

    @Override
    public void onComplete() {
    }
}
