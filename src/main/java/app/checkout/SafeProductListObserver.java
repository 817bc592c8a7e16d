/*
 * Does the same as ProductListObserver, but guards each call into CartValidator. An exception from
 * sendFailure is dropped silently. An exception from collectLineItems has its stack trace printed.
 * In both cases the exception does not propagate out of the observer callbacks.
 */
package app.checkout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class SafeProductListObserver extends DisposableObserver<ArrayList<ProductModel>> {

    final CartValidator loader;
    final ArrayList products;

    SafeProductListObserver(CartValidator loader, ArrayList products) {
        this.loader = loader;
        this.products = products;
    }

    @Override
    public void onError(Throwable e) {

        try {
            loader.sendFailure(-4000);
        } catch (Exception e2) {
            //nothing to do
        }

    }

    @Override
    public void onNext(ArrayList<ProductModel> productModels) {
        try {
            // The stored products list and the received product models are handed over together; a
            // failure here is printed and the stream continues.
            loader.collectLineItems(products, productModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }
}
