/*
 * Swipe handler for the live-stream product pager: a downward swipe slides the pager out with a
 * 200 ms animation and shows the button that brings it back.
 */
package ecommerce388.android.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ecommerce388.android.app.R;

class LiveStreamSlideDownAction extends LiveStreamingActivity.SwipeTouchListener {
    final LiveStreamingActivity.ProductAdapter owner;

    LiveStreamSlideDownAction(LiveStreamingActivity.ProductAdapter adapter, Context context) {
        // SwipeTouchListener is an inner class of LiveStreamingActivity, so its constructor needs
        // an enclosing instance; the adapter's activity supplies it.
        adapter.activity.super(context);
        owner = adapter;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onSwipeDown() {
        owner.activity.showProductButton.setVisibility(View.VISIBLE);
        Animation slideDown = AnimationUtils.loadAnimation(owner.activity.getApplicationContext(),
                R.anim.slide_down);
        slideDown.setDuration(200);
        // The animation starts before the pager is set to GONE.
        owner.activity.productPager.startAnimation(slideDown);
        owner.activity.productPager.setVisibility(View.GONE);
    }
}
