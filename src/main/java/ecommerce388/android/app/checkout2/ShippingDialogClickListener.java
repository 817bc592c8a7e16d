/*
 * Dialog button handler that takes no action when clicked; it does not read the checkout summary
 * fragment it holds.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class ShippingDialogClickListener implements DialogInterface.OnClickListener {

    final CheckoutSummaryFragment shippingFragment;

    ShippingDialogClickListener(CheckoutSummaryFragment shippingFragment) {
        this.shippingFragment = shippingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
