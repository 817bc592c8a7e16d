/*
 * Receives the shipping-rate lookup for the address chosen in AddressShippingCheckoutFragment. A
 * non-empty rate list is shown with one preselected. A null or empty list, or a rejection,
 * replaces the rate row with a message that shipping to that address is not offered. A rejection
 * also unlocks the address and, when offline, shows the connectivity error.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import app.callback.ObjectCallback;
import ecommerce388.android.app.R;
import app.model.Checkout.ShippingRate;

import java.util.List;

/**
 * Callback for the shipping rates available for the selected address.
 */
class ShippingCheckCallback implements ObjectCallback {
    final AddressShippingCheckoutFragment fragment;
    ShippingCheckCallback(AddressShippingCheckoutFragment f) { fragment = f; }

    @Override
    public void onAccepted(Object data) {
        AddressShippingCheckoutFragment f = fragment;
        boolean showed = false;
        if (data != null) {
            // Unchecked cast: data must be a List, or a ClassCastException is thrown here. Wrongly
            // typed elements would fail later, when they are read as ShippingRate.
            List<ShippingRate> rates = (List<ShippingRate>) data;
            if (rates.size() > 0) {
                f.showShippingRates(f.findPreselectedRate(rates));
                showed = true;
            }
        }
        // showed stays false for null data or an empty list, so both cases reach the message
        // branch.
        if (!showed) {
            f.rateProgress.setVisibility(View.GONE);
            f.selectedRateText.setVisibility(View.VISIBLE);
            f.rateEditIcon.setVisibility(View.GONE);
            f.selectedRateText.setText(
                    f.getString(R.string.msg_dont_offer_shipping_to_selected_address));
        }
    }


    @Override
    public void onRejected(Object error) {
        AddressShippingCheckoutFragment f = fragment;
        f.addressLocked = false;
        f.rateProgress.setVisibility(View.GONE);
        f.selectedRateText.setVisibility(View.VISIBLE);
        f.rateEditIcon.setVisibility(View.GONE);
        f.selectedRateText.setText(
                f.getString(R.string.msg_dont_offer_shipping_to_selected_address));
        // When online, the error itself is not shown; only the message in the rate row remains.
        if (!f.networkUtils.isConnected()) {
            f.showErrorDialog(f.getString(R.string.check_internet));
        }
    }
}
