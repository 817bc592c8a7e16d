package app.checkout;

import g.b.f.a_2;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class ProductListObserver2 extends a_2<ArrayList<ProductModel>> {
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
            listener.onProductsFetched(productModels);
        } catch (Exception ex) {


            ex.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }
}
