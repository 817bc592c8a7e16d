package ecommerce388.android.app.checkout2;

import java.util.ArrayList;

import io.reactivex.observers.DisposableObserver;

import privaza.android.baselib.model.ConfigModel;

/**
 * Reads the thank-you page settings (track order button, recommendation blocks) and shows the result.
 */
class CompleteCheckoutConfigObserver extends DisposableObserver<ConfigModel> {
    final CompleteCheckoutFragment fragment;

    CompleteCheckoutConfigObserver(CompleteCheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (configModel.object1 != null) {
            fragment.showTrackOrder = (Boolean) configModel.object1;
        }
        if (configModel.object2 != null) {
            fragment.integrations = (ArrayList) configModel.object2;
        }
        if (fragment.isAdded()) {
            fragment.showResult();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (fragment.isAdded()) {
            fragment.showResult();
        }
    }

    @Override
    public void onComplete() {
    }
}
