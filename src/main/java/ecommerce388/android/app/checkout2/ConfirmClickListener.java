/*
 * Handles the positive button of the cart's confirm dialog. When the device is online, it
 * validates any integration fields first and then starts cart validation; when offline, it shows a
 * no-internet toast.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

import ecommerce388.android.app.R;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final CartFragment fragment;

    ConfirmClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.fragment.networkUtils.isOnline()) {
            boolean valid = true;
            if (this.fragment.integrations != null && this.fragment.integrations.size() > 0) {
                valid = this.fragment.validateIntegrationFields();
                if (!valid) {
                    // On failed validation the list scrolls to position cartItems.size() + 1. For
                    // example, with 3 cart items it scrolls to position 4.
                    this.fragment.cartRecyclerView.scrollToPosition(this.fragment.cartItems.size() + 1);
                }
            }

            if (valid) {
                this.fragment.resumeRefresh = true;
                this.fragment.requestValidation();
            }
        } else {
            this.fragment.showToast(this.fragment.getString(R.string.internet_unavailble));
        }

        // The dialog is dismissed on every path, including offline and failed validation.
        dialog.dismiss();
    }
}
