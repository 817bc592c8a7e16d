/*
 * Runs after a successful logout on MyAddressesActivity. It logs a crash breadcrumb and posts
 * message 23 with the my-profile source screen. It then finishes the activity with RESULT_OK and
 * an intent whose access-denied extra is true.
 */
package ecommerce388.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.callback.SuccessListener;

import ecommerce388.android.app.R;

import ecommerce388.android.app.analytics.CrashLogger;

class MyAddressesLogoutCallback implements SuccessListener {
    final MyAddressesActivity activity;
    MyAddressesLogoutCallback(MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        CrashLogger.log("Base-logout-setOnClickListener");
        Bundle bundle = new Bundle();
        bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_analytics_value_my_profile));
        activity.sendMessage(23, bundle);
        Intent accessDeniedIntent = new Intent();
        accessDeniedIntent.putExtra(activity.getString(R.string.tag_access_denied), true);
        // setResult must come before finish(), or the caller will not receive this result and
        // flag.
        activity.setResult(Activity.RESULT_OK, accessDeniedIntent);
        activity.finish();

    }
}
