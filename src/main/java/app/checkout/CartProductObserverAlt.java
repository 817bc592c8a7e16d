/*
 * Relays results of the variant-loading path in CartHandler.send, which runs when no config is
 * set. Each emitted list goes to onProducts and a stream error to onFailure. Completion is
 * ignored.
 */
package app.checkout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class CartProductObserverAlt extends DisposableObserver<ArrayList<ProductModel>> {
    final CartHandler cartHandler;

    CartProductObserverAlt(final CartHandler cartHandler) {
        this.cartHandler = cartHandler;
    }

    @Override
    public void onNext(ArrayList<ProductModel> productModels) {
        try {
            // Exceptions escaping onProducts are only printed, so the stream keeps running.
            cartHandler.onProducts(productModels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            cartHandler.onFailure();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onComplete() {

    }
}
