/*
 * Listener for ReviewMainActivity that, when the watched animation ends, shows the two text views
 * and starts the animation given at construction on the "great news" text.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener
{
    /**
     * This is not the animation passed to the callbacks: that one has just ended, and this one is
     * started next.
     */
    final Animation animation;
    final ReviewMainActivity holder;

    ShowAnimationListener(final ReviewMainActivity holder, final Animation animation)
    {
        this.holder = holder;
        this.animation = animation;
    }

    public void onAnimationEnd(final Animation animation)
    {
        holder.goMobileText.setVisibility( View.VISIBLE );
        holder.greatNewsText.setVisibility( View.VISIBLE );
        holder.greatNewsText.startAnimation( this.animation );
    }

    public void onAnimationRepeat(final Animation animation)
    {
    }

    public void onAnimationStart(final Animation animation)
    {
    }
}
