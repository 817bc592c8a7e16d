/*
 * Handles the result of updating the checkout's shipping rate. On success it searches the returned
 * rates for the requested handle: a match refreshes the items and order details, and a miss shows
 * an error message. Either path dismisses the pending dialog, flushes the host activity and clears
 * the update_shipping session value.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.text.TextUtils;

import ecommerce388.android.app.R;

import java.util.List;

import app.callback.ObjectCallback;
import app.model.Checkout.ShippingRate;

class ShippingUpdateCallback implements ObjectCallback {

    final CheckoutCallback dialogHolder;
    final ShippingRate address;

    ShippingUpdateCallback(CheckoutCallback dialogHolder, ShippingRate address) {
        this.dialogHolder = dialogHolder;
        this.address = address;
    }

    @Override
    public void onAccepted(Object details) {

        boolean shippingAdded = false;
        if (details != null) {
            // details must be a list of ShippingRate; any other type throws a ClassCastException
            // out of this method.
            List<ShippingRate> addresses = (List<ShippingRate>) details;
            if (addresses.size() > 0) {
                for (int i = 0; i < addresses.size(); i++) {
                    if (addresses.get(i).handle.equals(address.handle))
                    {
                        shippingAdded = true;
                        break;
                    }
                }
            }
        }

        // The dialog is dismissed before any message dialog is shown.
        DialogInterface dialog = dialogHolder.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (shippingAdded) {
            dialogHolder.owner.fragment.displayItems();
            dialogHolder.owner.fragment.displayOrderDetails();
        } else {
            dialogHolder.owner.fragment.showMessageDialog(dialogHolder.owner.fragment.getString(R.string.shipping_updated_error));
        }

        dialogHolder.owner.fragment.hostActivity.flush();
        dialogHolder.owner.fragment.hostActivity.setSessionValue("address_shipping_page_update_shipping", "");

    }

    /**
     * On failure the session value is cleared first. If no rate handle was requested, the views
     * are just refreshed; otherwise the update counts as failed and the error message is shown
     * after the dialog closes.
     */
    @Override
    public void onRejected(Object error) {
        dialogHolder.owner.fragment.hostActivity.setSessionValue("address_shipping_page_update_shipping", "");

        if (address == null || TextUtils.isEmpty(address.handle)) {
            dialogHolder.owner.fragment.displayItems();
            dialogHolder.owner.fragment.displayOrderDetails();
            dialogHolder.owner.fragment.hostActivity.flush();

            if (dialogHolder.dialog != null) {
                dialogHolder.dialog.dismiss();
            }

        } else {
            if (dialogHolder.dialog != null) {
                dialogHolder.dialog.dismiss();
            }
            dialogHolder.owner.fragment.hostActivity.flush();
            dialogHolder.owner.fragment.showMessageDialog(dialogHolder.owner.fragment.getString(R.string.shipping_updated_error));
        }

    }

}
