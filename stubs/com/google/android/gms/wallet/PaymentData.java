// Stand-in for Google Pay's PaymentData: the payment token, carried in a result intent.
package com.google.android.gms.wallet;

import android.content.Intent;

import java.io.Serializable;

public class PaymentData implements Serializable {
    private static final String EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData";
    private final PaymentMethodToken paymentMethodToken;

    PaymentData(PaymentMethodToken paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }

    public static PaymentData getFromIntent(Intent data) {
        return (PaymentData) data.getSerializableExtra(EXTRA_PAYMENT_DATA);
    }

    public void putIntoIntent(Intent data) {
        data.putExtra(EXTRA_PAYMENT_DATA, this);
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }
}
