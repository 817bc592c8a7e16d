/*
 * Records the checkout_payment_option_page analytics event through the summary fragment's host
 * activity when the payment option is clicked.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;

class CheckoutPaymentClickListener implements View.OnClickListener {
    final CheckoutSummaryFragment fragment;

    CheckoutPaymentClickListener(CheckoutSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The bundle is sent empty, so the event carries no parameters.
        Bundle bundle = new Bundle();
        fragment.hostActivity.logEvent("checkout_payment_option_page", bundle);
    }
}
