package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class LiveStreamingSlideInListener implements Animation.AnimationListener {

    final ReviewMainActivity owner;

    LiveStreamingSlideInListener(ReviewMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.cloudOneImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.cloudOneImage.startAnimation(owner.createShiftRightAnimation());
        owner.cloudTwoImage.startAnimation(owner.cloudTwoAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
