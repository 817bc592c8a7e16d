package ecommerce388.android.app.activities;

import android.view.animation.Animation;

class CircleScaleUpListener implements Animation.AnimationListener {

    final ReviewMainActivity owner;

    CircleScaleUpListener(ReviewMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.circleImage.startAnimation(owner.scaleOutAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
