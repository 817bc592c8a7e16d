/*
 * Dialog handler that returns RESULT_OK with an empty Intent to the caller, closes the filter
 * screen with a left-in, right-out transition, and dismisses the dialog.
 */
package ecommerce388.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import ecommerce388.android.app.R;

class FilterResultConfirmListener implements DialogInterface.OnClickListener {

    final FilterActivity2 activity;

    FilterResultConfirmListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        // Called right after finish() so these animations replace the default exit transition.
        this.activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
        dialog.dismiss();
    }
}
