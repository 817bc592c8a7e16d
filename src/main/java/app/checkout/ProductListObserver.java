package app.checkout;

import g.b.f.a_2;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class ProductListObserver extends a_2<ArrayList<ProductModel>> {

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
