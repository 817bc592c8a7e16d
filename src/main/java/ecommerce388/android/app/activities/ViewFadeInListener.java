/*
 * Chains animations for the review screen: when the watched animation ends, the home image is made
 * visible and then starts the bounce animation.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class ViewFadeInListener implements Animation.AnimationListener
{
    final ReviewMainActivity owner;
    ViewFadeInListener(ReviewMainActivity outer)
    {
        owner = outer;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Visibility is set first so that the bounce does not run on a hidden view.
        owner.homeImage.setVisibility(View.VISIBLE);
        owner.homeImage.startAnimation(owner.bounceAnimation);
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
