package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class ProfileLogoutClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    ProfileLogoutClickListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log("ProPg-relativelayout_logout-setOnClickListener");
        fragment.showAlert(fragment.getString(R.string.dialog_logout_message), true);
    }
}
