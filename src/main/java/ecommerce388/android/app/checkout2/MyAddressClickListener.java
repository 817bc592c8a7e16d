/*
 * Click handler in ProfileFragment that logs a crash breadcrumb and shows the profile dialog. It
 * then records an "Address Viewed" event tagged with the my-profile source screen.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

/**
 * Click handler for "My address" item.
 */
class MyAddressClickListener implements View.OnClickListener {
    final ProfileFragment fragment;
    MyAddressClickListener(ProfileFragment f) { fragment = f; }
    @Override
    public void onClick(View v) {
        CrashLogger.log("ProPg-myAddressRelativeLayout-setOnClickListener");
        fragment.showProfileDialog();
        fragment.trackScreenEvent(
                fragment.activity.getString(R.string.tag_source_screen_my_profile),
                "Address Viewed");
    }
}
