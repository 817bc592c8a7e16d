/*
 * Holds the checkout activity for a click listener whose onClick has an empty body, so a click
 * changes nothing.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class AndroidPayCheckoutClickListener implements View.OnClickListener {

    final AndroidPayCheckoutActivity activity;

    AndroidPayCheckoutClickListener(AndroidPayCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
