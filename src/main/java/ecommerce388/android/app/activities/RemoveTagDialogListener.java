/*
 * Dialog button handler on the payment options screen that asks for a tag code to be removed. It
 * sends message 35 carrying a remove action and the code, then shows an overlay view.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import app.core.ErrorReportTask;
import ecommerce388.android.app.R;

class RemoveTagDialogListener implements android.content.DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;
    final String tagCode;

    RemoveTagDialogListener(PaymentOptionsActivity paymentoptionsactivity, String s) {
        activity = paymentoptionsactivity;
        tagCode = s;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        try {
            Bundle bundle = new Bundle();
            // The action string is stored as a Serializable under "TAG", while the code is keyed
            // by the tag_code resource string.
            bundle.putSerializable("TAG", activity.getString(R.string.remove));
            bundle.putString(activity.getString(R.string.tag_code), tagCode);
            activity.sendMessage(35, bundle);
            activity.transparentView.setVisibility(View.VISIBLE);
            // A background color of 0 makes the overlay fully transparent while it is visible.
            activity.transparentView.setBackgroundColor(0);
        }
        catch(Exception exception) {
            new ErrorReportTask(activity, exception, "1080", "YOUR_ERROR_REPORT_KEY", RemoveTagDialogListener.class.getSimpleName());
        }
    }
}
