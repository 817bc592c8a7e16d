/*
 * Handles the result of a coupon apply started from ApplyCouponClickListener. On success, a
 * checkout that needs shipping sends a ShippingCharge request, whose answer goes to
 * ShippingUpdateCallback2 together with the rate chosen earlier. A checkout without shipping just
 * has its item and order views redrawn and the dialog closed. On failure, a non-empty message is
 * shown as an error on the coupon input.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.view.ErrorSpan;

import app.callback.ObjectCallback;
import app.core.AppConfig;

import app.model.Checkout;
import app.checkout.ShippingCharge;

class CheckoutCallback2 implements ObjectCallback {
    final ApplyCouponClickListener outer;
    final Bundle arguments;

    CheckoutCallback2(ApplyCouponClickListener applyCouponClickListener, Bundle bundle) {
        this.outer = applyCouponClickListener;
        this.arguments = bundle;
    }

    @Override
    public void onAccepted(Object obj) {
        Checkout checkout = this.outer.fragment.sdkUtility.getCheckoutNew();
        // The rate chosen before the coupon was applied; it is passed on so the shipping callback
        // can check it is still offered.
        Checkout.ShippingRate shippingRate = checkout.shippingRate;
        if (checkout.requiresShipping) {
            new ShippingCharge(-1, null, this.outer.fragment.activity.getApplicationContext(), this.outer.fragment.getString(R.string.list), this.arguments, new ShippingUpdateCallback2(this, shippingRate)).dispatch();
            // Returning here skips the redraw below, because ShippingUpdateCallback2 redraws when
            // the shipping answer arrives.
            return;
        }
        this.outer.fragment.displayItems();
        this.outer.fragment.displayOrderDetails();
        this.outer.fragment.hostActivity.flush();
        if (this.outer.fragment.dialog != null) {
            this.outer.fragment.dialog.dismiss();
        }
    }

    @Override
    public void onRejected(Object obj) {
        this.outer.fragment.hostActivity.flush();
        // A null or empty rejection only dismisses the dialog and shows no input error.
        if (obj == null || TextUtils.isEmpty(obj.toString())) {
            if (this.outer.fragment.dialog != null) {
                this.outer.fragment.dialog.dismiss();
            }
        } else if (!(TextUtils.isEmpty(obj.toString()) || this.outer.inputLayout == null)) {
            SpannableString spannableString = new SpannableString(obj.toString());
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the span covers the whole message.
            spannableString.setSpan(new ErrorSpan(AppConfig.typeface), 0, spannableString.length(), 33);
            this.outer.inputLayout.setError(spannableString);
            this.outer.inputLayout.setErrorEnabled(true);
        }
        // Runs for every rejection, so the apply button and input are usable again for a retry.
        this.outer.progressLayout.setVisibility(View.GONE);
        this.outer.applyButton.setVisibility(View.VISIBLE);
        this.outer.couponInput.setEnabled(true);
    }
}
