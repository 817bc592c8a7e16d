/*
 * Chains two animations: when the one it listens to ends, it makes the loading text visible and
 * starts the second animation, the one it was built with, on that text.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class ViewAnimationStartListener implements Animation.AnimationListener {
    final Animation animation;
    final ReviewMainActivity screen;

    ViewAnimationStartListener(ReviewMainActivity reviewMainActivity, Animation animation) {
        this.screen = reviewMainActivity;
        this.animation = animation;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // The text is made visible first so that the animation that follows can be seen.
        this.screen.loadingText.setVisibility(View.VISIBLE);
        this.screen.loadingText.startAnimation(this.animation);
    }

    public void onAnimationStart(Animation animation) {
    }
}
