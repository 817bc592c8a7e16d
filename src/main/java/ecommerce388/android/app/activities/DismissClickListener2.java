/*
 * Click handler that closes the activity's offersDialog. The dialog must already exist when the
 * click arrives.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {

    final PaymentOptionsActivity activity;
    DismissClickListener2(PaymentOptionsActivity PaymentOptionsActivity) {
        activity = PaymentOptionsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.offersDialog.dismiss();
    }
}
