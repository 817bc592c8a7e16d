/*
 * Settings click handler that opens EditProfileActivity. The intent is built with the application
 * context, but it is started through the activity, so it opens in the activity's current task.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

class SettingsEditProfileListener implements View.OnClickListener {
    final SettingsActivity activity;
    SettingsEditProfileListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), EditProfileActivity.class);
        activity.startActivity(intent);
    }
}
