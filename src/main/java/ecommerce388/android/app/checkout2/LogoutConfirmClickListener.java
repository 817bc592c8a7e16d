/*
 * Positive-button handler for the logout confirmation dialog on the profile screen. While the
 * fragment is attached, it shows the fragment's wait dialog, sends request 23 to the host activity
 * with the profile screen as the analytics source, and closes the confirmation dialog.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.os.Bundle;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class LogoutConfirmClickListener implements DialogInterface.OnClickListener {
    final ProfileFragment logoutFragment;

    LogoutConfirmClickListener(ProfileFragment logoutFragment) {
        this.logoutFragment = logoutFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // When the fragment is detached, getResources and getString would throw, so nothing runs
        // and the dialog stays open.
        if (logoutFragment.isAdded()) {

            logoutFragment.sessionExpireShown = false;
            CrashLogger.log("ProPg-logout-setOnClickListener");
            logoutFragment.progressDialog.setMessage(logoutFragment.getResources().getString(R.string.please_wait));
            logoutFragment.progressDialog.show();
            Bundle bundle = new Bundle();
            bundle.putString(logoutFragment.getString(R.string.tag_analytics_macro_source_screen), logoutFragment.getString(R.string.tag_analytics_value_my_profile));
            logoutFragment.sendToActivity(23, bundle);
            dialogInterface.dismiss();
        }
    }
}
