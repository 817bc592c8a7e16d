package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.core.ErrorReportTask;

import ecommerce388.android.app.R;

class RemoveGiftCardDialogListener implements DialogInterface.OnClickListener {
    final ShippingChargesActivity activity;
    final String giftId;

    RemoveGiftCardDialogListener(ShippingChargesActivity activity, String giftId) {
        this.activity = activity;
        this.giftId = giftId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", activity.getString(R.string.remove));
            bundle.putString(activity.getString(R.string.tag_model_json), giftId);
            activity.sendMessage(45, bundle);
            activity.transparentView.setVisibility(View.VISIBLE);
            activity.transparentView.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", RemoveGiftCardDialogListener.class.getSimpleName()).execute();
        }
    }
}
