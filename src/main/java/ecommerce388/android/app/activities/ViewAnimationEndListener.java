/*
 * Chains two animations for the review screen: when the watched animation ends, the circle image
 * starts the scale-in animation. Start and repeat events are ignored.
 */
package ecommerce388.android.app.activities;

import android.view.animation.Animation;

class ViewAnimationEndListener implements Animation.AnimationListener
{
    final ReviewMainActivity owner;
    ViewAnimationEndListener(ReviewMainActivity outer)
    {
        owner = outer;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        owner.circleImage.startAnimation(owner.scaleInAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
