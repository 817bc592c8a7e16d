/*
 * Handles the result of applying a chosen shipping rate during checkout. On success it marks the
 * address as locked, clears a pending refresh flag, tracks the rate and hides the loading and
 * empty views. For the popup flow it also shows the chosen rate's title and cost, then it flushes
 * the host and enables checkout. On failure it only hides the rate list and spinner and shows the
 * selected-rate text. All the state it changes lives on the checkout fragment it was built with.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import ecommerce388.android.app.R;

import java.math.BigDecimal;
import java.util.List;

import app.callback.ObjectCallback;
import app.model.Checkout.LineItem;
import app.model.Checkout.ShippingRate;

class CheckoutSummaryCallback implements ObjectCallback {

    final AddressShippingCheckoutFragment checkout;
    final ShippingRate summary;
    final String couponType;

    CheckoutSummaryCallback(AddressShippingCheckoutFragment checkout, ShippingRate summary, String couponType) {
        this.checkout = checkout;
        this.summary = summary;
        this.couponType = couponType;
    }

    @Override
    public void onAccepted(Object details) {
        checkout.addressLocked=true;
        // The session value is cleared only once, because the flag is reset right after.
        if(checkout.refreshOnResume){
            checkout.host.setSessionValue("checkout_summary_update_deatails", "");
            checkout.refreshOnResume=false;
        }
        checkout.shippingManager.trackShippingRate(checkout.activity.getApplicationContext(), summary, checkout.paymentAmount);
        checkout.rateProgress.setVisibility(View.GONE);
        checkout.emptyView.setVisibility(View.GONE);

        // The rate summary views are filled only when couponType is popup, ignoring case. Any
        // exception in this block is swallowed, so the flush and the enabling below still run.
        if(!TextUtils.isEmpty(couponType) && couponType.equalsIgnoreCase("popup")){
            try {
                checkout.shippingRateLayout.setVisibility(View.GONE);
                checkout.selectedRateLayout.setVisibility(View.VISIBLE);
                checkout.rateEditIcon.setVisibility(View.VISIBLE);
                checkout.selectedRateText.setVisibility(View.VISIBLE);
                checkout.selectedRateText.setText(summary.title);
                checkout.selectedRateValueText.setVisibility(View.VISIBLE);
                // compareTo ignores scale, so a price of 0.00 also counts as free.
                if (summary.price.compareTo(new BigDecimal(0.0)) == 0) {
                    checkout.selectedRateValueText.setTextColor(ContextCompat.getColor(checkout
                            .activity, R.color.green));
                    checkout.selectedRateValueText.setText(checkout.getString(R.string.label_free));

                } else {
                    checkout.selectedRateValueText.setTextColor(ContextCompat.getColor(checkout
                            .activity, R.color.black));

                    List<LineItem> orderItems = checkout.sdkUtility.getCheckoutNew().shippingLines;
                    if (orderItems != null && orderItems.size() > 0) {
                        // The displayed cost is the rate price minus the first shipping line's
                        // amount. A price of 12.50 with an amount of 5 shows 7.5, while a price of
                        // 5 with an amount of 5 gives 0 and shows the free label.
                        float shippingActualCost = summary.price.floatValue() - Float.parseFloat(orderItems.get(0).amount);
                        if (shippingActualCost <= 0) {
                            checkout.selectedRateValueText.setTextColor(ContextCompat.getColor(checkout
                                    .activity, R.color.green));
                            checkout.selectedRateValueText.setText(checkout.getString(R.string.label_free));
                        } else {
                            checkout.selectedRateValueText.setText(checkout.cacheManager.formatPrice(String.valueOf(shippingActualCost)));
                        }
                    } else {
                        checkout.selectedRateValueText.setText(checkout.cacheManager.formatPrice(String.valueOf(summary.price)));
                    }
                }
            }catch (Exception ignored){

            }

        }

        checkout.host.flush();
        checkout.setCheckoutEnabled(true);

    }

    @Override
    public void onRejected(Object error) {
        checkout.shippingRateLayout.setVisibility(View.GONE);
        checkout.rateProgress.setVisibility(View.GONE);
        checkout.selectedRateText.setVisibility(View.VISIBLE);
    }

}
