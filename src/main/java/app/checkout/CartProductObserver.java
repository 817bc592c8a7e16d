/*
 * Relays results of the URL-based product fetch started by CartHandler.send. Each emitted list
 * goes to onProducts, a stream error goes to onFailure, and completion does nothing.
 */
package app.checkout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class CartProductObserver extends DisposableObserver<ArrayList<ProductModel>> {
    final CartHandler cartHandler;
    CartProductObserver(final CartHandler cartHandler) {
        this.cartHandler = cartHandler;
    }


    @Override
    public void onNext(ArrayList<ProductModel> productModels) {
        try {
            cartHandler.onProducts(productModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Exceptions from onFailure are swallowed so they do not propagate out of the stream.
            cartHandler.onFailure();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onComplete() {

    }
}
