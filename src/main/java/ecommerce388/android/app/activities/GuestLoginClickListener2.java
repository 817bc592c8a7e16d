/*
 * Holds a GuestLoginActivity reference for a View click handler.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class GuestLoginClickListener2 implements View.OnClickListener {
    final GuestLoginActivity activity;

    GuestLoginClickListener2(GuestLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View dialog) {
    }
}
