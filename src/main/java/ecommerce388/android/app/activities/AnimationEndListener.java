/*
 * Links two animations on a ReviewMainActivity. When the watched animation ends, it hides the
 * preview text and starts the stored second animation on the company name text.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final ReviewMainActivity owner;

    AnimationEndListener(ReviewMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The name is hidden before the logo animation begins, and the start and repeat hooks are
        // left empty.
        this.owner.companyNameText.setVisibility(View.INVISIBLE);
        this.owner.animateLogoForDensity();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
