/*
 * Animation listener that chains two steps: when the animation it watches ends, bottomLayout is
 * set to GONE and previewAppText starts the slide-out animation given at construction. Start and
 * repeat events do nothing.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class SlideOutAnimationListener implements Animation.AnimationListener {
    final ReviewMainActivity fragment;
    /**
     * Animation for the next step, passed in so the caller decides what previewAppText plays.
     */
    final Animation slideOutAnimation;

    SlideOutAnimationListener(ReviewMainActivity fragment, Animation slideOutAnimation) {
        this.fragment = fragment;
        this.slideOutAnimation = slideOutAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.bottomLayout.setVisibility(View.GONE);
        fragment.previewAppText.startAnimation(slideOutAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
