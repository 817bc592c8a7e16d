/*
 * Dialog button handler that removes one coupon code from the checkout. It builds a bundle holding
 * the remove tag and the code, then has CouponRemover refresh the checkout, with a
 * CheckoutCallback built from the same bundle and dialog.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.os.Bundle;

import ecommerce388.android.app.R;
import app.checkout.CouponRemover;

class RemoveClickListener implements DialogInterface.OnClickListener {
    final String code;
    final CheckoutSummaryFragment fragment;

    RemoveClickListener(CheckoutSummaryFragment checkoutSummaryFragment, String str) {
        this.fragment = checkoutSummaryFragment;
        this.code = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception while building or starting the removal is swallowed, with no message to
        // the user.
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", this.fragment.getString(R.string.remove));
            bundle.putString(this.fragment.getString(R.string.tag_code), this.code);
            CouponRemover couponRemover = new CouponRemover(-1, null, this.fragment.activity.getApplicationContext(), bundle, new CheckoutCallback(this, bundle, dialog));
            couponRemover.refreshCheckout();
        } catch (Exception e) {
        }
    }
}
