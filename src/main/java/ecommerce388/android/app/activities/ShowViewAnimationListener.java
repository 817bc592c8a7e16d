/*
 * Continues the review screen's intro sequence: when the view-showing animation ends, it stores
 * the home image's X position and starts the first cloud animation. It then reveals the company
 * name and fades it in.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

/**
 * Represents the show animation of views
 * Home, cloud icons
 */
class ShowViewAnimationListener implements Animation.AnimationListener {
    final ReviewMainActivity activity;

    ShowViewAnimationListener(ReviewMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The X position is read only after the animation has ended, so it reflects where the home
        // image finally sits. It is stored in the field screenWidth.
        activity.screenWidth = activity.homeImage.getX();
        activity.cloudOneImage.startAnimation(activity.cloudOneAnimation);
        // The text is made visible before the fade-in starts, so the animation has a visible view
        // to animate.
        activity.companyNameText.setVisibility(View.VISIBLE);
        activity.companyNameText.startAnimation(activity.fadeInAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
