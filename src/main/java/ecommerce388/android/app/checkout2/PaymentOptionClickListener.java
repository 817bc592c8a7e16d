/*
 * Handles a tap on a payment option in PaymentOptionsFragment. With a connection, it stores the
 * tapped option as the fragment's selection and tracks it with the payment amount. It then
 * compares the option id case-insensitively with string resources: credit card opens
 * CreditCardPaymentSheet as a dialog, and the web option starts web checkout. Without a
 * connection, only an internet-check toast is shown.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.callback.ItemClickListener;

import privaza.android.baselib.model.PaymentOptionsModel;

class PaymentOptionClickListener implements ItemClickListener {
    final PaymentOptionsFragment fragment;

    PaymentOptionClickListener(PaymentOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.callback.ItemClickListener
    public void onItemClick(View view, int position) {
        if (this.fragment.networkUtils.isConnected()) {
            try {
                // The tapped option replaces the fragment's selection before any branch runs. A
                // position outside the list throws into the empty catch, which ends the click
                // silently.
                this.fragment.selectedOption = (PaymentOptionsModel) this.fragment.paymentOptions.get(position);
                CrashLogger.log(this.fragment.logTag + "pay_now_button-setOnClickListener-id-" + this.fragment.selectedOption.getId());
                this.fragment.paymentManager.trackPaymentOption(this.fragment.activity.getApplicationContext(), this.fragment.selectedOption, this.fragment.paymentAmount);
                if (this.fragment.selectedOption.getId().equalsIgnoreCase(this.fragment.getString(R.string.credit_card))) {
                    // The new sheet is kept in the fragment's listener field. It receives the
                    // option, the guest email only when non-empty, and the buy-now flag.
                    this.fragment.listener = new CreditCardPaymentSheet();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(this.fragment.getString(R.string.tag_payment_model), this.fragment.selectedOption);
                    if (!TextUtils.isEmpty(this.fragment.guestEmail)) {
                        bundle.putString(this.fragment.getString(R.string.guest_email), this.fragment.guestEmail);
                    }
                    bundle.putBoolean(this.fragment.getString(R.string.tag_is_from_buy_now), this.fragment.isFromBuyNow);
                    this.fragment.listener.setArguments(bundle);
                    this.fragment.listener.show(this.fragment.activity.getSupportFragmentManager(), this.fragment.listener.getTag());
                } else if (this.fragment.selectedOption.getId().equalsIgnoreCase(this.fragment.getString(R.string.others_web))) {
                    this.fragment.callWebCheckOut(this.fragment.selectedOption);
                } else if (this.fragment.selectedOption.getId().equalsIgnoreCase(this.fragment.getString(R.string.android_pay)) && this.fragment.activity.getPackageManager().getLaunchIntentForPackage(this.fragment.activity.getPackageName()).getComponent().getClassName().contains("PreviewMainActivity")) {
                    this.fragment.getString(R.string.msg_android_pay_info);
                }
            } catch (Exception e) {
            }
        } else {
            this.fragment.showToast(this.fragment.getResources().getString(R.string.check_internet));
        }
    }
}
