package app.checkout;

import android.os.Bundle;

import g.b.Observer;
import g.b.b.Disposable;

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
