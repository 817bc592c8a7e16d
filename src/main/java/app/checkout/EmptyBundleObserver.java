package app.checkout;

import android.os.Bundle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Subscribes to the logout tracking event and discards both its result and any error.
 */
class EmptyBundleObserver implements Observer<Bundle> {
    final LogoutHandler logoutHandler;
    EmptyBundleObserver(LogoutHandler logoutHandler){
        this.logoutHandler = logoutHandler;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
