/*
 * Opens the live-streaming product pager when the show-product button is clicked. The pager
 * becomes visible, slides up over 200 ms and the button is hidden. A click while the pager is
 * already showing does nothing.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ecommerce388.android.app.R;

class LiveStreamingClickListener implements View.OnClickListener {

    final LiveStreamingActivity activity;

    LiveStreamingClickListener(LiveStreamingActivity activity){
        this.activity = activity;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        if(activity.productPager.getVisibility() == View.GONE) {

            activity.productPager.setVisibility(View.VISIBLE);
            Animation slideUp = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_up);
            // A duration of 200 ms replaces the one set in the slide_up resource.
            slideUp.setDuration(200);
            activity.productPager.startAnimation(slideUp);

            // Hidden so the pager cannot be opened again while it is already showing.
            activity.showProductButton.setVisibility(View.GONE);
        }
    }
}
