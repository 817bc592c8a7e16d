package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class SwapAnimationListener implements Animation.AnimationListener {
    final ReviewMainActivity owner;
    /**
     * The second animation, run on the company name text. It differs from the callback parameter,
     * which is the animation that just ended.
     */
    final Animation animation;

    SwapAnimationListener(ReviewMainActivity owner, Animation animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.previewAppText.setVisibility(View.INVISIBLE);
        this.owner.companyNameText.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
