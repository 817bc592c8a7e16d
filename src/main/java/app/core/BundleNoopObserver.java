package app.core;

import android.os.Bundle;

import g.b.h_2;
import g.b.b.b_2;

class BundleNoopObserver implements h_2<Bundle> {

    final AppHelper session;

    BundleNoopObserver(AppHelper session) {
        this.session = session;
    }

    @Override
    public void onSubscribe(b_2 d) {

    }

    @Override
    public void onNext(Bundle bundle) {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}
