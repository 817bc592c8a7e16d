/*
 * Click handler on the completed-checkout adapter that reports a failed payment to the fragment's
 * shopListener by setting the session value "checkout_payment_failed" to an empty string.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class PaymentFailedClickListener implements View.OnClickListener
{
    final CompleteCheckoutFragment.CompleteCheckoutAdapter owner;

    PaymentFailedClickListener(CompleteCheckoutFragment.CompleteCheckoutAdapter adapter)
    {
        owner = adapter;
    }

    public void onClick(View view)
    {
        owner.fragment.shopListener.setSessionValue("checkout_payment_failed","");
    }
}
