/*
 * Forwards a view click to the PaymentOptionsAdapter's callback, together with the position
 * captured when this listener was created.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

/**
 * Click handler that forwards to the adapter's callback.
 */
class ItemClickListener3 implements View.OnClickListener {
    final PaymentOptionsFragment.PaymentOptionsAdapter adapter;
    final int position;
    ItemClickListener3(PaymentOptionsFragment.PaymentOptionsAdapter a, int p) { adapter = a; position = p; }
    @Override
    public void onClick(View v) {
        adapter.callback.onItemClick(v, position);
    }
}
