/*
 * Confirms the rate picked in the shipping-rate bottom sheet. When online, a rate whose handle
 * differs from the checkout's current rate is applied through showShippingRates, with a spinner
 * replacing the rate texts, and the sheet is closed. Offline it shows a toast and leaves the sheet
 * open.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ecommerce388.android.app.R;

class ShippingRateSelectListener implements android.view.View.OnClickListener {
    final ShippingRatesClickListener listener;
    final AddressShippingCheckoutFragment.ShippingRateAdapter rateAdapter;
    final BottomSheetDialog dialog;

    ShippingRateSelectListener(ShippingRatesClickListener shippingratesclicklistener, AddressShippingCheckoutFragment.ShippingRateAdapter shippingrateadapter, BottomSheetDialog bottomSheetDialog) {
        listener = shippingratesclicklistener;
        rateAdapter = shippingrateadapter;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View view) {
        if (listener.fragment.networkUtils.isConnected()) {
            // addressLocked is cleared first and set back only when the same rate is kept. After a
            // new rate it stays false, so CheckoutClickListener ignores taps at that point.
            listener.fragment.addressLocked = false;
            // Rates are compared by handle, so selectedRate and the checkout's shippingRate must
            // both be non-null.
            if (!rateAdapter.selectedRate.handle.equals(listener.fragment.sdkUtility.getCheckoutNew().shippingRate.handle)) {
                listener.fragment.rateProgress.setVisibility(View.VISIBLE);
                listener.fragment.selectedRateText.setVisibility(View.GONE);
                listener.fragment.selectedRateValueText.setVisibility(View.GONE);
                listener.fragment.showShippingRates(rateAdapter.selectedRate);
            } else {
                listener.fragment.addressLocked = true;
            }
            dialog.dismiss();
            return;
        } else {
            listener.fragment.showToast(listener.fragment.getString(R.string.check_internet));
            return;
        }
    }
}
