package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class ShowOnAnimationEndListener implements Animation.AnimationListener {
    final StartAnimationRunnable owner;

    ShowOnAnimationEndListener(StartAnimationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.holder.parent.activity.animatedView.setVisibility(View.VISIBLE);
        owner.holder.parent.activity.onAnimatedViewShown();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
