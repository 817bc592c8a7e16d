/*
 * String observer for LiveStreamingActivity whose four callbacks are all empty, so subscribing
 * with it consumes the stream and ignores every value, error and completion.
 */
package ecommerce388.android.app.activities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LiveStreamingObserver implements Observer<String>
{
    final LiveStreamingActivity activity;

    LiveStreamingObserver(final LiveStreamingActivity activity)
    {
        this.activity = activity;
    }

    public void onSubscribe(final Disposable disposable)
    {
    }

    public void onNext(final String s)
    {
    }

    public void onError(final Throwable t)
    {
    }

    public void onComplete()
    {
    }
}
