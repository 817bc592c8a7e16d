package ecommerce388.android.app.analytics;

import android.os.Bundle;

class BundleObserver implements g.b.h_2<Bundle> {

    final AnalyticsTracker tracker;

    BundleObserver(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSubscribe(g.b.b.b_2 d) {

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
