/*
 * When the animation run by StartAnimationRunnable ends, shows makeStoreText on the fragment
 * reached through owner.holder.holder and then starts its playTextFadeSequence; start and repeat
 * events do nothing.
 */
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
        owner.holder.holder.fragment.makeStoreText.setVisibility(View.VISIBLE);
        owner.holder.holder.fragment.playTextFadeSequence();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
