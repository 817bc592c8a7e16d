/*
 * Click handler for an order item: with a network connection it passes the item's name to the
 * fragment's showRemoveGiftCardWarning, and without one it shows the check-internet message dialog
 * instead.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.OrderDetailsItemModel;

class OrderItemClickListener implements View.OnClickListener {
    final CheckoutSummaryFragment fragment;
    final OrderDetailsItemModel item;


    OrderItemClickListener(CheckoutSummaryFragment fragment,OrderDetailsItemModel item){
        this.fragment = fragment;
        this.item = item;
    }


    @Override
    public void onClick(View view) {
        if (this.fragment.networkUtils.isConnected()) {
            this.fragment.showRemoveGiftCardWarning(item.getName());
        } else {
            fragment.showMessageDialog(fragment.getString(R.string.check_internet));
        }
    }
}
