/*
 * Next step of the ReviewMainActivity intro, run by DelayedAnimationListener: it shows the mobile
 * image, builds a scale-down animation with argument 200, stores it on the activity and plays it
 * on the home image.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class StartAnimationRunnable implements Runnable
{
    final DelayedAnimationListener holder;

    StartAnimationRunnable(final DelayedAnimationListener holder)
    {
        this.holder = holder;
    }

    public void run()
    {
        final ReviewMainActivity holder = this.holder.holder.fragment;
        holder.mobileImage.setVisibility( View.VISIBLE );
        this.holder.holder.fragment.unusedScaleAnimation = this.holder.holder.fragment.createScaleDownAnimation( 200 );
        final ReviewMainActivity fragment = this.holder.holder.fragment;
        fragment.homeImage.startAnimation( this.holder.holder.fragment.unusedScaleAnimation );
        // The listener is attached after start in the same call, so it still receives the end of
        // this scale-down.
        this.holder.holder.fragment.unusedScaleAnimation.setAnimationListener( new ShowOnAnimationEndListener( this ) );
    }
}
