/*
 * Decides whether a coupon took effect by comparing the checkout returned from the update with the
 * one stored before it. It then drives CouponHandler's success, failure or single retry.
 */
package app.checkout;

import android.text.TextUtils;

import app.model.Checkout;
import app.model.LocalDiscount;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class DiscountObserver implements Observer<Checkout> {

    final CouponHandler handler;

    DiscountObserver(CouponHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onNext( Checkout checkout) {
        if (checkout != null) {
            // diff is old minus new, and only a positive drop counts as a discount. A subtotal
            // going from 100 to 90 gives 10. With equal subtotals the paymentDue strings are
            // compared instead: "50.00" to "45.00" gives 5, and the discount is marked not fresh.
            float diff = 0;
            boolean discount = true;
            // compare the previous checkout with the updated one; when the totals match, compare the price strings
            try {
                if (handler.sdkUtility.getCheckoutNew() != null && checkout != null) {
                    diff = handler.sdkUtility.getCheckoutNew().subtotalPrice.floatValue() - checkout.subtotalPrice.floatValue();
                    if(diff==0)
                    {
                        diff = Float.parseFloat(handler.sdkUtility.getCheckoutNew().paymentDue) - Float.parseFloat(checkout.paymentDue);
                        discount = false;
                    }
                }
            } catch (Exception exc) {
                // values that cannot be compared leave the difference at zero
            }
            // The new checkout is stored only after the difference has been taken from the old
            // one.
            handler.sdkUtility.setCheckoutNew(checkout);
            if (diff > 0) {
                // The amount is the difference as text, and the code is appliedCode with any
                // suffix.
                LocalDiscount localDiscount = new LocalDiscount(String.valueOf(diff), true, handler.appliedCode);
                localDiscount.setFresh(discount);
                handler.sdkUtility.setLocalDiscount(localDiscount);
                handler.notifyDiscountApplied();
            } else if (!handler.hasError) {
                handler.onDiscountFailed(null);
            }
        } else {
            handler.onDiscountFailed(null);
        }
    }

    @Override
    public void onError(Throwable graphError) {
        // When the suffixed code was sent, the error triggers one retry with the plain original
        // code instead of a failure report. The retry's result reaches a new DiscountObserver, and
        // a second error cannot match the suffixed form again.
        handler.hasError = true;
        if (!TextUtils.isEmpty(handler.mobileDiscount)) {
            if (handler.appliedCode.equals(handler.originalCode+handler.mobileDiscount)) {
                handler.appliedCode = handler.originalCode;
                handler.applyCoupon();
                handler.hasError = false;
            }
        }
        if (handler.hasError) {
            if (graphError != null && !TextUtils.isEmpty(graphError.getMessage())) {
                handler.onDiscountFailed(graphError.getMessage());
            } else {
                handler.onDiscountFailed(null);
            }
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe( Disposable d) {

    }
}
