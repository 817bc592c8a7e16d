/*
 * Dialog button handler for the payment options screen. With the network up, it covers the screen
 * with a white overlay, hides the scroll content and the button row, posts message 26 with a TAG
 * taken from the list string, and cancels the dialog. Without the network it shows a retry dialog
 * instead.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;

class PaymentOptionsDialogListener implements DialogInterface.OnClickListener {

    final PaymentOptionsActivity activity;

    PaymentOptionsDialogListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.appConfigManager.isNetworkAvailable()) {
            activity.transparentView.setVisibility(View.VISIBLE);
            activity.transparentView.setBackgroundColor(Color.WHITE);
            activity.scrollView.setVisibility(View.GONE);
            activity.buttonLayout.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", activity.getResources().getString(R.string.list));
            activity.sendMessage(26, bundle);
            // Uses cancel() rather than dismiss(), so any cancel listener set on the dialog also
            // runs.
            dialog.cancel();
        } else {
            activity.showRetryDialog(activity.getResources().getString(R.string.internet_unavailble));
        }
    }
}
