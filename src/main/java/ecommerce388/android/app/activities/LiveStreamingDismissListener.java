/*
 * Dismisses the dialog whose button was pressed; the button index is ignored and the activity is
 * left untouched.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class LiveStreamingDismissListener implements DialogInterface.OnClickListener {
    final LiveStreamingActivity activity;

    LiveStreamingDismissListener(LiveStreamingActivity liveStreamingActivity) {
        this.activity = liveStreamingActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
