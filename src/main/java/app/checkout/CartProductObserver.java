package app.checkout;

import g.b.f.a_2;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class CartProductObserver extends a_2<ArrayList<ProductModel>> {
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
            cartHandler.onFailure();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onComplete() {

    }
}
