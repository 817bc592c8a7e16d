/*
 * Waits for the end of the home-image bounce started by DensityAnimationRunnable, then runs
 * StartAnimationRunnable 100 ms later to continue the sequence.
 */
package ecommerce388.android.app.activities;

import android.os.Handler;
import android.view.animation.Animation;

class DelayedAnimationListener implements Animation.AnimationListener
{
    final DensityAnimationRunnable holder;

    DelayedAnimationListener(final DensityAnimationRunnable holder)
    {
        this.holder = holder;
    }

    public void onAnimationEnd(final Animation animation)
    {
        // A Handler built with no arguments uses the current thread's looper, so the follow-up
        // runs on the thread that delivered this callback.
        new Handler().postDelayed(new StartAnimationRunnable(this), 100L);
    }

    public void onAnimationRepeat(final Animation animation)
    {
    }

    public void onAnimationStart(final Animation animation)
    {
    }
}
