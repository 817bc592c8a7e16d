/*
 * Confirms logout from the more page: it shows a wait dialog, sends request 23 tagged with the
 * more-pages source, and closes the dialog. When the first menu feature is the login screen, it
 * restarts the app at a screen chosen by the fragment's preview flag.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.core.AppConfig;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ReviewMainActivity;
import ecommerce388.android.app.activities.SplashActivity;

class MoreLogoutDialogListener implements DialogInterface.OnClickListener {
    final MorePageFragment fragment;

    MoreLogoutDialogListener(MorePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        (fragment.progressDialog).setMessage(fragment.getResources().getString(R.string.please_wait));
        (fragment.progressDialog).show();
        Bundle data = new Bundle();
        data.putString(fragment.getString(R.string.tag_analytics_macro_source_screen), fragment.getString(R.string.tag_analytics_value_more_pages));
        // The request is sent before the dialog closes and before any restart below.
        fragment.requestData(23, data);
        dialog.dismiss();

        if (AppConfig.menuFeatures.size() > 0) {
            if (AppConfig.menuFeatures.get(0).getId().equals("loginscreen")) {
                // Preview builds start ReviewMainActivity before finishing; other builds finish
                // first and then start SplashActivity.
                if (fragment.isPreview) {
                    Intent intent = new Intent(fragment.activity, ReviewMainActivity.class);
                    fragment.startActivity(intent);
                    fragment.activity.finish();
                } else {
                    fragment.activity.finish();
                    Intent intent = new Intent(fragment.activity, SplashActivity.class);
                    fragment.startActivity(intent);
                }
            }
        }

    }
}
