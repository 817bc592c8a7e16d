/*
 * RxJava observer of Bundle items whose four callbacks all have empty bodies, so subscribing with
 * it consumes every item, error and completion signal without any effect.
 */
package app.core;

import android.os.Bundle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class BundleNoopObserver implements Observer<Bundle> {

    final AppHelper session;

    BundleNoopObserver(AppHelper session) {
        this.session = session;
    }

    @Override
    public void onSubscribe(Disposable d) {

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
