/*
 * RxJava observer for LiveStreamingActivity. It passes each non-empty string to
 * applyVariantInventory and drops null or empty values. Subscription, error and completion events
 * are ignored.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LiveStreamingSubscriber implements Observer<String> {
    final LiveStreamingActivity activity;
     LiveStreamingSubscriber(LiveStreamingActivity activity){
         this.activity = activity;
     }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String s) {
        if (!TextUtils.isEmpty(s)) {
            activity.applyVariantInventory(s);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
