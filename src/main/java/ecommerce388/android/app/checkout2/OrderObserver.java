package ecommerce388.android.app.checkout2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class OrderObserver implements Observer<String> {
    final CompleteCheckoutFragment fragment;

    OrderObserver(CompleteCheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String orderNumber) {
        fragment.paymentSucceeded = true;
        fragment.success = true;
        fragment.orderNo = orderNumber;
        if (fragment.isAdded()) {
            fragment.fetchConfig();
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.paymentSucceeded = false;
        fragment.success = false;
        if (fragment.isAdded()) {
            fragment.fetchConfig();
        }
    }

    @Override
    public void onComplete() {
    }
}
