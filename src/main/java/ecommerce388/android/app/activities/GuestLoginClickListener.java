/*
 * Click listener that hands every tap straight to the guest login activity's validateForm, so all
 * form checking happens in the activity.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class GuestLoginClickListener implements View.OnClickListener {
    final GuestLoginActivity activity;

    GuestLoginClickListener(GuestLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.validateForm();
    }
}
