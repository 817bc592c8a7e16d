/*
 * Receives product model lists and passes each one, with the products given at construction, to
 * CartValidator.collectLineItems. Any stream error is reported as sendFailure(-4000) and the
 * exception itself is discarded. onComplete does nothing.
 */
package app.checkout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class ProductListObserver extends DisposableObserver<ArrayList<ProductModel>> {

    final CartValidator loader;
    final ArrayList products;

    ProductListObserver(CartValidator loader, ArrayList products) {
        this.loader = loader;
        this.products = products;
    }

    @Override
    public void onError(Throwable e) {
        loader.sendFailure(-4000);
    }

    @Override
    public void onNext(ArrayList<ProductModel> productModels) {
        loader.collectLineItems(products, productModels);
    }

    @Override
    public void onComplete() {

    }
}
