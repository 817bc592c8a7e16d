/*
 * Click listener that passes a tap to the activity's onBackPressed, so the tap gets the same
 * handling as the system back key.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class LiveStreamingBackListener implements View.OnClickListener {
    final LiveStreamingActivity activity;

    LiveStreamingBackListener(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
