package app.checkout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;

class WishListObserver extends DisposableObserver<ArrayList<ProductModel>> {
    final WishListTask wishListTask;

    WishListObserver(WishListTask wishListTask) {
        this.wishListTask = wishListTask;
    }

    @Override
    public void onNext(ArrayList<ProductModel> productModels) {
        wishListTask.onProductsFetched(productModels);
    }

    @Override
    public void onError(Throwable e) {
        wishListTask.sendFailure();
    }

    @Override
    public void onComplete() {

    }
}
