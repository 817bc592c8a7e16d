/*
 * Once the splash alert dialog is shown, attaches a store-redirect handler to its positive button
 * and an exit handler to its negative button; both handlers reach the activity through this
 * listener.
 */
package ecommerce388.android.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class SplashDialogShowListener implements DialogInterface.OnShowListener {

    final SplashActivity activity;
    final AlertDialog dialog;

    SplashDialogShowListener(SplashActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        dialog = alertDialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        // Buttons are fetched in onShow because AlertDialog creates them only when shown;
        // replacing their listeners also bypasses the default dismiss-on-click.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setOnClickListener(new MarketRedirectClickListener(this));
        negativeButton.setOnClickListener(new ExitClickListener(this));

    }
}
