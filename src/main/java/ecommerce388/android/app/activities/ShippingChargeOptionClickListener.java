/*
 * Click handler for a line item on the shipping screen: when connected it opens
 * showRemoveGiftCardDialog with the item's name, otherwise it shows a check-internet toast.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.OrderDetailsItemModel;

class ShippingChargeOptionClickListener implements View.OnClickListener {
    final ShippingChargesActivity activity;
    final OrderDetailsItemModel item;

    ShippingChargeOptionClickListener(ShippingChargesActivity activity, OrderDetailsItemModel item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (activity.appConfigManager.isConnected())
            activity.showRemoveGiftCardDialog(item.getName());
        else
            activity.showToast(activity.getString(R.string.check_internet));
    }
}
