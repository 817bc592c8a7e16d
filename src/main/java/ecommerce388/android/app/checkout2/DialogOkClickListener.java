/*
 * Handles the OK tap by logging it to CrashLogger, then dismissing the adapter owner's dialog
 * fragment only if its dialog is still showing.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

/**
 * Handles dialog OK button click
 */
class DialogOkClickListener implements View.OnClickListener {
    final CheckoutCompleteFragment.CheckoutAdapter holder;

    DialogOkClickListener(CheckoutCompleteFragment.CheckoutAdapter adapter) {
        this.holder = adapter;
    }

    @Override
    public void onClick(View view) {
        // The log line is written even when the dialog is already hidden.
        CrashLogger.log("LSCHK-ok_button-setOnClickListener");
        if (this.holder.owner.getDialog().isShowing()) {
            this.holder.owner.dismiss();
        }
    }
}
