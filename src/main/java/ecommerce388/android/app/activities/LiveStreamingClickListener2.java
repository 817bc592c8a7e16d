/*
 * On click, rechecks the live stream only when the device is online. Online, it hides the error
 * screen and calls checkStreamStatus; offline, it shows the no-internet message and leaves the
 * error screen as it is.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

class LiveStreamingClickListener2 implements View.OnClickListener {

    final LiveStreamingActivity activity;

    LiveStreamingClickListener2(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.appConfigManager.isConnected()){
            activity.errorScreen.setVisibility(View.GONE);
            activity.checkStreamStatus();
        }else{
            LiveStreamingActivity current = activity;
            current.showMessage(current.getString(R.string.internet_unavailble));
        }
    }
}
