/*
 * Confirm-button handler for the logout dialog. It closes the dialog first, then starts a new
 * LogoutTask for the activity and passes it no arguments.
 */
package ecommerce388.android.app;

import android.content.DialogInterface;

import app.core.LogoutTask;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final MainMenuTypeSeven activity;

    LogoutConfirmListener(MainMenuTypeSeven activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LogoutTask logoutTask = new LogoutTask(activity,
                "YOUR_APP_CODE",
                "YOUR_APP_KEY");
        logoutTask.execute(new String[0]);
    }
}
