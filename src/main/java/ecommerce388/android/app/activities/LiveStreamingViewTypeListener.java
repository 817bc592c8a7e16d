/*
 * On a dialog button press, asks the live streaming activity to fetch the view type by sending
 * message code 16 with the get_view_type string under the "ID" key.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import ecommerce388.android.app.R;

import app.core.ErrorReportTask;

class LiveStreamingViewTypeListener implements DialogInterface.OnClickListener {

    final LiveStreamingActivity activity;

    LiveStreamingViewTypeListener(LiveStreamingActivity liveStreamingActivity) {
        this.activity = liveStreamingActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ID", this.activity.getString(R.string.get_view_type));
            this.activity.sendMessage(16, bundle);
        } catch (Exception e) {
            // Errors while building or sending the message go to ErrorReportTask, tagged with this
            // listener's class name rather than the activity's.
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SIGNATURE", LiveStreamingViewTypeListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
