/*
 * An observer that ignores every signal. ActivityLogger.refreshSession uses it so that the
 * authentication result and any error are discarded.
 */
package app.renravan.feed;

import android.os.Bundle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class NoOpObserver implements Observer<Bundle> {

    final ActivityLogger logger;

    NoOpObserver(ActivityLogger logger){
        this.logger = logger;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {
        //do nothing
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
