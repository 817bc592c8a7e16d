/*
 * On a dialog button press, asks the host with request code 16 for the view type, passing the
 * get_view_type string as "ID". It then shows the progress overlay on a transparent background.
 * Any exception is passed to ErrorReportTask instead of leaving the click handler.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;

import app.core.ErrorReportTask;

class CartViewTypeDialogListener implements DialogInterface.OnClickListener {

    final CartFragment fragment;

    CartViewTypeDialogListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ID", fragment.getString(R.string.get_view_type));
            fragment.sendToActivity(16, bundle);
            // The overlay appears only after the request has been handed to the activity.
            fragment.progressOverlay.setVisibility(View.VISIBLE);
            fragment.progressOverlay.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception exc) {
            new ErrorReportTask(fragment.getActivity(), exc, "1080", "YOUR_API_KEY", CartViewTypeDialogListener.class.getSimpleName()).execute();
        }
    }



}
