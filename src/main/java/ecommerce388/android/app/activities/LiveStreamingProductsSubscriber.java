/*
 * Fills a LiveStreamingActivity's product pager from a fetched list. A non-empty list is appended
 * to activity.products, wrapped in a new ProductAdapter set on productPager, and then
 * onProductsLoaded is called. An empty list hides the pager, and errors and completion are
 * ignored.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class LiveStreamingProductsSubscriber extends DisposableObserver<ArrayList<ProductModel>> {
    final LiveStreamingActivity activity;

    LiveStreamingProductsSubscriber(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(ArrayList<ProductModel> productModelArrayList) {
        if (productModelArrayList.size() > 0) {
            activity.productPager.setVisibility(View.VISIBLE);
            activity.products.addAll(productModelArrayList);
            // The adapter gets only this batch, while products keeps every batch received.
            activity.productAdapter = activity.new ProductAdapter(productModelArrayList);
            activity.productPager.setAdapter(activity.productAdapter);
            activity.onProductsLoaded();
        } else {
            activity.productPager.setVisibility(View.GONE);
        }
    }
}
