package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class SlideInAnimationListener implements Animation.AnimationListener {

    final ReviewMainActivity owner;
    final Animation bodyAnimation;
    final Animation bottomAnimation;
    final Animation endAnimation;

    SlideInAnimationListener(ReviewMainActivity owner, Animation bodyAnimation, Animation bottomAnimation, Animation endAnimation) {
        this.owner = owner;
        this.bodyAnimation = bodyAnimation;
        this.bottomAnimation = bottomAnimation;
        this.endAnimation = endAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.bottomLayout.setVisibility(View.VISIBLE);
        owner.bottomLayout.startAnimation(bottomAnimation);
        owner.codeEditText.startAnimation(bodyAnimation);
        owner.demoAppButton.startAnimation(endAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
