/*
 * Confirms the removal of a coupon code on the shipping charges screen. It sends a remove request
 * through the activity and then shows a transparent overlay over the screen.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;

import app.core.ErrorReportTask;

class RemoveCodeDialogListener implements DialogInterface.OnClickListener
{
    final ShippingChargesActivity activity;
    //Code which need to be removed
    final String code;
    RemoveCodeDialogListener(ShippingChargesActivity activity, String code)
    {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            Bundle bundle = new Bundle();
            // The action tag goes in as a Serializable string and the code goes under the tag_code
            // key. Message 35 carries both through the activity's sendMessage.
            bundle.putSerializable("TAG", activity.getString(R.string.remove));
            //Send the coupon which need to be removed
            bundle.putString(activity.getString(R.string.tag_code), code);
            activity.sendMessage(35, bundle);
            // The overlay is shown after the request is sent, and clearing its background keeps
            // the screen looking unchanged while the overlay is up.
            activity.transparentView.setVisibility(View.VISIBLE);
            //Make the transparent view background transparent
            activity.transparentView.setBackgroundColor(Color.TRANSPARENT);
        }
        catch (Exception e)
        {
            //Create error report task
            ErrorReportTask task = new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", RemoveCodeDialogListener.class.getSimpleName());
        }
    }
}
