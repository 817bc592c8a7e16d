/*
 * Click handler that asks the checkout summary fragment to show its gift coupon dialog; it keeps
 * no state besides that fragment.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final CheckoutSummaryFragment target;

    RefreshClickListener(CheckoutSummaryFragment checkoutSummaryFragment) {
        this.target = checkoutSummaryFragment;
    }

    @Override
    public void onClick(View view) {
        this.target.showGiftCouponDialog();
    }
}
