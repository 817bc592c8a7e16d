/*
 * Click handler that opens EditAddressActivity from OrderConfirmationActivity with a slide
 * transition.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;

class EditAddressClickListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    EditAddressClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        activity.startActivity(intent);
        // This runs after startActivity so that the slide animation applies to this launch.
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
