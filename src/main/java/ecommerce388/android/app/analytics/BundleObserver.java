/*
 * RxJava Observer of Bundle values that holds an AnalyticsTracker reference. Its subscription,
 * value, error and completion callbacks all have empty bodies, so emitted bundles arrive and
 * nothing is done with them.
 */
package ecommerce388.android.app.analytics;

import android.os.Bundle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class BundleObserver implements Observer<Bundle> {

    /**
     * Tracker handed in at construction; the callbacks do not read it.
     */
    final AnalyticsTracker tracker;

    BundleObserver(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle value) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
