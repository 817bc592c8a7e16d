/*
 * Confirms logout from the profile page: it shows a wait dialog, sends request 23 with the profile
 * screen as analytics source, and closes the dialog. When the first menu feature is the login
 * screen and the app is not a preview, it then restarts at the splash activity.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.core.AppConfig;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.SplashActivity;
import ecommerce388.android.app.analytics.CrashLogger;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final ProfileFragment2 fragment;

    LogoutDialogListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // Skipped entirely when the fragment is no longer attached, since every step below reads
        // its resources, strings or activity.
        if (fragment.isAdded()) {
            fragment.sessionExpireShown = false;
            CrashLogger.log("ProPg-logout-setOnClickListener");
            fragment.progressDialog.setMessage(fragment.getResources().getString(R.string.please_wait));
            fragment.progressDialog.show();
            Bundle data = new Bundle();
            data.putString(fragment.getString(R.string.tag_analytics_macro_source_screen), fragment.getString(R.string.tag_analytics_value_my_profile));
            fragment.sendRequest2(23, data);
            dialog.dismiss();
            // The size check comes before get(0), so an empty menu list only skips the restart.
            if (AppConfig.menuFeatures.size() > 0) {
                if (AppConfig.menuFeatures.get(0).getId().equals("loginscreen")) {
                    if (!AppConfig.clientBasicInfo.is_preview_app()) {
                        fragment.activity.finish();
                        Intent intent = new Intent(fragment.activity, SplashActivity.class);
                        fragment.startActivity(intent);
                    }
                }
            }
        }
    }
}
