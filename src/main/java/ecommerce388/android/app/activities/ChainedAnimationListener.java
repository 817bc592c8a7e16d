/*
 * Chains two animations: when the animation this listener watches ends, the owner's preview text
 * is shown and the stored next animation starts on it. Nothing happens on start or repeat.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class ChainedAnimationListener implements Animation.AnimationListener {

    /**
     * Activity whose previewAppText is revealed and animated once the first animation finishes.
     */
    final ReviewMainActivity owner;
    final Animation nextAnimation;

    ChainedAnimationListener(ReviewMainActivity owner, Animation nextAnimation){
        this.owner = owner;
        this.nextAnimation = nextAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The text is made visible before the second animation starts, so that animation plays on
        // a view that can be seen.
        owner.previewAppText.setVisibility(View.VISIBLE);
        owner.previewAppText.startAnimation(nextAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
