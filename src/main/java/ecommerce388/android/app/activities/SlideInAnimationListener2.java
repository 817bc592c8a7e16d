/*
 * Animation listener that shows cloudThreeImage when its animation starts, and when that animation
 * ends starts a new shift-left animation from createShiftLeftAnimation on the same image, so the
 * two moves run one after the other.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideInAnimationListener2 implements Animation.AnimationListener {
    final ReviewMainActivity fragment;

    SlideInAnimationListener2(ReviewMainActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fragment.cloudThreeImage.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only once the first animation has finished, so the two never overlap on the image.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        TranslateAnimation transAnimation = fragment.createShiftLeftAnimation();
        fragment.cloudThreeImage.startAnimation(transAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
