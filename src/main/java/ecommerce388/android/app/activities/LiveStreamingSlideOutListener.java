package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class LiveStreamingSlideOutListener implements Animation.AnimationListener {

    final ReviewMainActivity owner;

    LiveStreamingSlideOutListener(ReviewMainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.cloudTwoImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.cloudTwoImage.startAnimation(owner.createSwayAnimation());
        owner.cloudThreeImage.startAnimation(owner.cloudThreeAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
