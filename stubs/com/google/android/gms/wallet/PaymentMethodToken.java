// Stand-in for Google Pay's PaymentMethodToken: the token string of a payment.
package com.google.android.gms.wallet;

import java.io.Serializable;

public class PaymentMethodToken implements Serializable {
    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
