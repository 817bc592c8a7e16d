/*
 * Forwards a product-list fetch to WishListTask: products go to onProductsFetched and errors to
 * sendFailure. Exceptions thrown by either are swallowed, and onComplete does nothing.
 */
package app.checkout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class ProductListObserver2 extends DisposableObserver<ArrayList<ProductModel>> {
    final WishListTask listener;

    ProductListObserver2(WishListTask listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        try {
            listener.sendFailure();
        } catch (Exception e1) {
        }
    }

    @Override
    public void onNext(ArrayList<ProductModel> productModels) {
        try {
            // An exception here is only printed and does not lead to sendFailure, so the task gets
            // no failure report.
            listener.onProductsFetched(productModels);
        } catch (Exception ex) {


            ex.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }
}
