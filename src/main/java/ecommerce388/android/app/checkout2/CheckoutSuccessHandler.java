/*
 * Handles the result of a checkout request for AddressShippingCheckoutFragment by writing straight
 * into its fields and views. On acceptance it reads the fragment's current checkout rather than
 * the callback data. If shipping is required, it shows the rates with one preselected, or
 * refreshes order details when no rates are ready. If shipping is not required, it hides the rate
 * row, locks the address and enables checkout. On rejection it unlocks the address, hides the rate
 * views and shows an error dialog.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import app.callback.ObjectCallback;
import ecommerce388.android.app.R;
import app.model.Checkout.ShippingRate;

import java.util.List;

/**
 * Callback that shows the checkout's shipping rates, or enables checkout when no shipping is required.
 */
class CheckoutSuccessHandler implements ObjectCallback {
    final AddressShippingCheckoutFragment fragment;
    CheckoutSuccessHandler(AddressShippingCheckoutFragment f) { fragment = f; }
    @Override
    public void onAccepted(Object data) {
        AddressShippingCheckoutFragment f = fragment;
        // selectionPending mirrors requiresShipping, so it stays true while a shipping rate still
        // has to be chosen.
        f.selectionPending = f.sdkUtility.getCheckoutNew().requiresShipping;
        if (f.selectionPending) {
            f.selectedRateLayout.setVisibility(View.VISIBLE);
            boolean hasRates = f.sdkUtility.getCheckoutNew().availableShippingRates.ready;
            List<ShippingRate> rates = f.sdkUtility.getCheckoutNew().availableShippingRates.rates;
            // Rates are shown only when the list is marked ready and is non-empty. A null or empty
            // list falls through to refreshing order details even when ready is true.
            if (hasRates && rates != null && rates.size() > 0) {
                f.showShippingRates(f.findPreselectedRate(rates));
            } else {
                f.refreshOrderDetails();
            }
        } else {
            f.host.flush();
            f.selectedRateLayout.setVisibility(View.GONE);
            // addressLocked is set only on this no-shipping path; onRejected clears it again.
            f.addressLocked = true;
            f.setCheckoutEnabled(true);
        }
    }

    @Override
    public void onRejected(Object error) {
        AddressShippingCheckoutFragment f = fragment;
        f.addressLocked = false;
        f.rateProgress.setVisibility(View.GONE);
        f.selectedRateLayout.setVisibility(View.GONE);
        // The offline message takes precedence over the error text. When online, a null error or
        // one whose text is empty shows no dialog at all.
        if (!f.networkUtils.isConnected()) {
            f.showErrorDialog(f.getString(R.string.check_internet));
        } else if (error != null && !TextUtils.isEmpty(error.toString())) {
            f.showErrorDialog(error.toString());
        }
    }
}
