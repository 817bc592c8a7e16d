/*
 * Dialog button handler that closes the dialog whose button was pressed and takes no other action,
 * whatever the button index.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class LiveStreamingCloseListener implements DialogInterface.OnClickListener {
    final LiveStreamingActivity activity;

    LiveStreamingCloseListener(LiveStreamingActivity liveStreamingActivity) {
        this.activity = liveStreamingActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
