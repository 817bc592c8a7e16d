/*
 * Click handler on the shipping screen's gift card area: it records a crash-log breadcrumb built
 * from the activity tag and the view name, then opens the gift coupon dialog.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class GiftCardClickListener
    implements android.view.View.OnClickListener {
    final ShippingChargesActivity activity;

    GiftCardClickListener(ShippingChargesActivity shippingchargesactivity) {
        activity = shippingchargesactivity;

    }

    public void onClick(View view) {
        CrashLogger.log((new StringBuilder(String.valueOf(activity.TAG))).append("layout_gift_card").append("-setOnClickListener").toString());
        activity.showGiftCouponDialog();
    }
}
