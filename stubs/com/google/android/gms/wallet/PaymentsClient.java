// Stand-in for Google Pay's PaymentsClient: not ready to pay and never pays, unless a test calls setTestPaymentToken.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private static String testPaymentToken;

    PaymentsClient() {
    }

    /** For tests only: a non-null token makes Google Pay ready and pays with this token; null turns it off again. */
    public static void setTestPaymentToken(String token) {
        testPaymentToken = token;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(testPaymentToken != null);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (testPaymentToken == null) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PaymentData(new PaymentMethodToken(testPaymentToken)));
    }
}
