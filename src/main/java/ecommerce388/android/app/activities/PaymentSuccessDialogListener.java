/*
 * Dialog click handler raised from BankDepositClickListener that moves to ThankYouActivity. It
 * passes the payment amount, the buy-now flag and the order id, all read from the payment activity
 * reached through activity.activity.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.content.Intent;

import ecommerce388.android.app.R;

class PaymentSuccessDialogListener
        implements DialogInterface.OnClickListener {
    final BankDepositClickListener activity;

    PaymentSuccessDialogListener(BankDepositClickListener activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // redirect to thank you page
        Intent thankYouIntent = new Intent(activity.activity, ThankYouActivity.class);
        thankYouIntent.putExtra("payment_amount", activity.activity.paymentAmount);
        thankYouIntent.putExtra(activity.activity.getString(R.string.tag_is_from_buy_now), activity.activity.isFromBuyNow);
        thankYouIntent.putExtra("orderId", activity.activity.orderId);
        // The payment screen is finished before the thank-you screen starts, so pressing back
        // there does not return to it.
        activity.activity.finish();
        activity.activity.startActivity(thankYouIntent);
        activity.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

    }

}
