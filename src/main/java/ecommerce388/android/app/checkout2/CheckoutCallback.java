/*
 * Receives the outcome of a request made from a RemoveClickListener. On success it clears the
 * fragment's coupon code and swaps the coupon views. If the checkout needs shipping, it then
 * re-fetches shipping charges and passes the previously selected rate to ShippingUpdateCallback.
 * Otherwise it redraws items and order details, flushes the host and dismisses the dialog. On
 * failure the host is flushed, and a non-empty message is shown as a toast; only when there is no
 * message is the dialog dismissed.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import app.callback.ObjectCallback;
import app.model.Checkout;
import app.checkout.ShippingCharge;

class CheckoutCallback implements ObjectCallback {


    final Bundle arguments;
    final RemoveClickListener owner;
    final DialogInterface dialog;
    

    CheckoutCallback(RemoveClickListener owner, Bundle arguments, DialogInterface dialog) {
        this.owner = owner;
        this.arguments = arguments;
        this.dialog = dialog;
    }

    @Override
    public void onAccepted(Object obj) {

        owner.fragment.couponCode = "";

        owner.fragment.binding.thirteenthTextView.setVisibility(View.VISIBLE);
        owner.fragment.binding.fifthRelativeLayout.setVisibility(View.GONE);
        owner.fragment.binding.secondImageView.setVisibility(View.GONE);

        Checkout checkout = owner.fragment.sdkUtility.getCheckoutNew();
        // Captured before the shipping request so ShippingUpdateCallback can restore the same rate
        // afterwards.
        Checkout.ShippingRate selected = checkout.shippingRate;

        // The dialog is left open on the shipping path; only the non-shipping path dismisses it
        // here.
        if (checkout.requiresShipping) {
            ShippingCharge shippingCharges = new ShippingCharge(-1, null, owner.fragment.activity.getApplicationContext(), owner.fragment.getString(R.string.list), arguments, new ShippingUpdateCallback(this, selected));
            shippingCharges.dispatch();
        } else {
            owner.fragment.displayItems();
            owner.fragment.displayOrderDetails();

            owner.fragment.hostActivity.flush();
            if (dialog != null) dialog.dismiss();
        }
    }

    @Override
    public void onRejected(Object obj) {
        owner.fragment.hostActivity.flush();
        // When a message is shown, the dialog stays open so the user can try again.
        if (obj != null && !TextUtils.isEmpty(obj.toString())) {
            String message = obj.toString();
            if (!TextUtils.isEmpty(message))
                owner.fragment.showToast(message);
        } else {
            if (dialog != null) dialog.dismiss();
        }
    }

}
