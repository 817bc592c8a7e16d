/*
 * Finishes a coupon apply for checkouts that need shipping, by checking the refreshed shipping
 * rates against the rate chosen before. If that rate's handle is still offered, the item and order
 * views are redrawn. Otherwise the user sees the discount-applied message together with a
 * shipping-updated error. Both outcomes clear the "address_shipping_page_update_shipping" session
 * value.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;

import ecommerce388.android.app.R;

import java.util.List;

import app.callback.ObjectCallback;

import app.model.Checkout;

/**
 * Handles shipping rate update response
 * Refreshes UI and shows error if update fails
 */
class ShippingUpdateCallback2 implements ObjectCallback {
    final CheckoutCallback2 outer;
    final Checkout.ShippingRate update;

    ShippingUpdateCallback2(CheckoutCallback2 checkoutCallback2, Checkout.ShippingRate shippingRate) {
        this.outer = checkoutCallback2;
        this.update = shippingRate;
    }

    @Override
    public void onAccepted(Object obj) {
        // True only when a returned rate has the same handle; a null or empty list leaves it
        // false, which leads to the error message.
        boolean z = false;
        if (obj == null) {
            z = false;
        } else {
            List list = (List) obj;
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Handles are compared with equals, so case matters.
                    if (((Checkout.ShippingRate) list.get(i)).handle.equals(this.update.handle)) {
                        z = true;
                        break;
                    }
                }
            }
        }
        if (this.outer.outer.fragment.dialog != null) {
            this.outer.outer.fragment.dialog.dismiss();
        }
        if (z) {
            this.outer.outer.fragment.displayItems();
            this.outer.outer.fragment.displayOrderDetails();
        } else {
            this.outer.outer.fragment.showMessageDialog(this.outer.outer.fragment.getString(R.string.msg_discount_applied) + '\n' + this.outer.outer.fragment.getString(R.string.shipping_updated_error));
        }
        this.outer.outer.fragment.hostActivity.flush();
        this.outer.outer.fragment.hostActivity.setSessionValue("address_shipping_page_update_shipping", "");
    }

    @Override
    public void onRejected(Object obj) {
        // On rejection the session value is cleared first, before any branch.
        this.outer.outer.fragment.hostActivity.setSessionValue("address_shipping_page_update_shipping", "");
        // If a rate had been chosen earlier, the rejection shows the same error as a missing rate.
        // If none had been chosen, the views are redrawn as on success.
        if (this.update != null && !TextUtils.isEmpty(this.update.handle)) {
            if (this.outer.outer.fragment.dialog != null) {
                this.outer.outer.fragment.dialog.dismiss();
            }
            this.outer.outer.fragment.hostActivity.flush();
            this.outer.outer.fragment.showMessageDialog(this.outer.outer.fragment.getString(R.string.msg_discount_applied) + '\n' + this.outer.outer.fragment.getString(R.string.shipping_updated_error));
            return;
        }
        this.outer.outer.fragment.displayItems();
        this.outer.outer.fragment.displayOrderDetails();
        this.outer.outer.fragment.hostActivity.flush();
        if (this.outer.outer.fragment.dialog != null) {
            this.outer.outer.fragment.dialog.dismiss();
        }
    }
}
