/*
 * Handles the outcome of a payment flow for PaymentOptionsFragment, and both outcomes run the same
 * steps. It dismisses the progress dialog and, when the launching intent carries a "url" extra,
 * logs a checkout_complete_page event with the selected option and buy-now flag. It then flushes
 * the activity callback when one is set. The result data is not read.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.os.Bundle;

import app.callback.ObjectCallback;
import ecommerce388.android.app.R;

/**
 * Internal listener for payment completion (dismiss progress dialog).
 */
class PaymentCompleteCallback implements ObjectCallback {
    final PaymentOptionsFragment fragment;
    final Intent intent;
    PaymentCompleteCallback(PaymentOptionsFragment f, Intent i) { fragment = f; intent = i; }

    @Override
    public void onAccepted(Object data) {
        // progressDialog must already exist when either outcome arrives.
        fragment.progressDialog.dismiss();
        // A null intent, or one without a "url" extra, skips the event and goes straight to the
        // flush.
        if (this.intent != null && this.intent.hasExtra("url")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(fragment.getString(R.string.tag_payment_model), fragment.selectedOption);
            bundle.putBoolean(fragment.getString(R.string.tag_is_from_buy_now), fragment.isFromBuyNow);
            // This branch requires activityCallback to be non-null; the check below guards only
            // the flush.
            fragment.activityCallback.logEvent("checkout_complete_page", bundle);
        }
        if (fragment.activityCallback != null) {
            fragment.activityCallback.flush();
        }
    }

    @Override
    public void onRejected(Object data) {
        // Same steps as onAccepted, so a rejection is not treated differently from success.
        fragment.progressDialog.dismiss();
        if (this.intent != null && this.intent.hasExtra("url")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(fragment.getString(R.string.tag_payment_model), fragment.selectedOption);
            bundle.putBoolean(fragment.getString(R.string.tag_is_from_buy_now), fragment.isFromBuyNow);
            fragment.activityCallback.logEvent("checkout_complete_page", bundle);
        }
        if (fragment.activityCallback != null) {
            fragment.activityCallback.flush();
        }
    }
}
