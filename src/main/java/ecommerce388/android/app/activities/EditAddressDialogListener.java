/*
 * Reacts to a dialog button by sending request 51 with an empty bundle through the edit-address
 * activity, then covering the screen with its loading view. It does this for every button.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.core.ErrorReportTask;

class EditAddressDialogListener implements DialogInterface.OnClickListener {

    final EditAddressActivity activity;

    EditAddressDialogListener(EditAddressActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        try{
            Bundle data = new Bundle();
            activity.sendMessage(51, data);
            activity.loadingView.setVisibility(View.VISIBLE);
            // The white background makes the loading view hide the form behind it while the
            // request runs.
            activity.loadingView.setBackgroundColor(Color.WHITE);
        }
        catch (Exception e) {
            // A failure in sending or in the view update is reported with this class's simple name
            // as the tag.
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", EditAddressDialogListener.class.getSimpleName()).execute();
        }
    }
}
