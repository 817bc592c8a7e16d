/*
 * Clears the shared coupon code, refreshes the cart's coupon display, and closes the dialog. Any
 * exception is swallowed, so a failure leaves the dialog open.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

import app.core.AppConfig;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final CartFragment owner;

    LogoutConfirmListener(CartFragment owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            // The coupon code is a global on AppConfig, so clearing it affects every screen that
            // reads it.
            AppConfig.couponCode = "";
            this.owner.updateCouponView();
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }

    }
}
