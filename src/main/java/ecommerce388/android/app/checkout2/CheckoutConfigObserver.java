package ecommerce388.android.app.checkout2;

import java.util.ArrayList;

import io.reactivex.observers.DisposableObserver;

import privaza.android.baselib.model.ConfigModel;

/**
 * Keeps the recommendation blocks that the thank-you part of the web checkout shows.
 */
class CheckoutConfigObserver extends DisposableObserver<ConfigModel> {
    final CheckoutCompleteFragment fragment;

    CheckoutConfigObserver(CheckoutCompleteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (configModel.object2 != null) {
            fragment.integrations = (ArrayList) configModel.object2;
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
