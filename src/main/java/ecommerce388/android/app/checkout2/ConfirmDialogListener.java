/*
 * Dialog button handler for AddressShippingCheckoutFragment. When the device is online, it shows
 * the selected address and dismisses the dialog. When offline, it leaves the dialog open and shows
 * the connectivity error instead.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

import ecommerce388.android.app.R;

/**
 * Dialog listener that proceeds only when the device is connected.
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final AddressShippingCheckoutFragment fragment;
    ConfirmDialogListener(AddressShippingCheckoutFragment f) { fragment = f; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.networkUtils.isConnected()) {
            fragment.showSelectedAddress();
            dialog.dismiss();
        } else {
            fragment.showErrorDialog(fragment.getString(R.string.check_internet));
        }
    }
}
