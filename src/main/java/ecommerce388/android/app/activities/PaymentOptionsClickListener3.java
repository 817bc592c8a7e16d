/*
 * Keeps a reference to the payment options activity; its click handler has an empty body and
 * performs no action.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class PaymentOptionsClickListener3 implements View.OnClickListener {

    final PaymentOptionsActivity activity;

    PaymentOptionsClickListener3(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
