/*
 * Handles the outcome of a payment started by the pay now listener, reaching the checkout sheet
 * through that listener's fragment field. Success logs a checkout_complete_page event and closes
 * the sheet; rejection shows the message and tracks a failed card payment.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.text.TextUtils;

import ecommerce388.android.app.R;

import java.util.LinkedHashMap;

import app.callback.ObjectCallback;

class PaymentCallback implements ObjectCallback {
    /**
     * Holds the pay now listener, not a fragment; the sheet is reached as fragment.fragment.
     */
    final PayNowClickListener fragment;

    PaymentCallback(PayNowClickListener listener) {
        fragment = listener;
    }

    @Override
    public void onAccepted(Object value) {
        // The progress dialog is dismissed first on both success and rejection.
        fragment.fragment.progressDialog.dismiss();

        Bundle bundle = new Bundle();
        if (fragment.fragment.paymentModel != null) {
            // The payment model is added only when present, while the buy now flag is always
            // logged.
            bundle.putParcelable(fragment.fragment.getString(R.string.tag_payment_model), fragment.fragment.paymentModel);
        }
        bundle.putBoolean(fragment.fragment.getString(R.string.tag_is_from_buy_now), fragment.fragment.fromBuyNow);
        fragment.fragment.host.logEvent("checkout_complete_page", bundle);

        fragment.fragment.dismiss();
    }

    @Override
    public void onRejected(Object value) {
        fragment.fragment.progressDialog.dismiss();

        // Stays empty when the rejection value is null or blank, so the failure is still tracked
        // but no dialog is shown.
        String message = "";
        if (value != null && !TextUtils.isEmpty(value.toString())) {
            fragment.fragment.showMessageDialog(value.toString());
            message = value.toString();
        }

        LinkedHashMap<String, Object> props = new LinkedHashMap<>();
        props.put("Message", message);
        props.put("Type", "Shopify Validation");
        fragment.fragment.analytics.trackEvent("Credit Card Payment Failed", props);
    }

}
