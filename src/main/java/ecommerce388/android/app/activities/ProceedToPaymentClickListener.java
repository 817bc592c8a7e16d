/*
 * Moves from order confirmation to payment options. It copies the address extra from the incoming
 * intent into a new intent, and adds the buy-now flag and order details from the activity before
 * starting PaymentOptionsActivity.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.AddressModel;

class ProceedToPaymentClickListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    ProceedToPaymentClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.getIntent();
        AddressModel add = (AddressModel) intent.getSerializableExtra(activity.getString(R.string.add));

        Intent newintent = new Intent(activity.getApplicationContext(), PaymentOptionsActivity.class);
        // The cast back to Serializable selects the putExtra overload that takes a Serializable. A
        // missing address passes through as null.
        newintent.putExtra(activity.getString(R.string.add), (java.io.Serializable) add);
        newintent.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.fromBuyNow);
        newintent.putExtra(activity.getString(R.string.list), activity.orderDetails);

        activity.startActivity(newintent);
        // Plays the right-in, left-out transition for the forward move.
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
