/*
 * Dialog button handler that ends the card details screen after a failed checkout. It returns
 * RESULT_OK with the checkout-failure extra set to true, so the calling screen can tell this exit
 * apart from a plain finish.
 */
package ecommerce388.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import ecommerce388.android.app.R;

class CardDetailsFailureListener implements DialogInterface.OnClickListener {
    final CardDetailsActivity activity;

    CardDetailsFailureListener(CardDetailsActivity cardDetailsActivity) {
        this.activity = cardDetailsActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent();
        intent.putExtra(this.activity.getString(R.string.tag_checkout_failure), true);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
        // The slide transition is set after finish so that it applies to this exit.
        this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
