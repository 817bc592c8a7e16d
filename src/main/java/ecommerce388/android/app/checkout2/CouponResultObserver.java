/*
 * Receives the result of the second, suffix-free coupon lookup started by CouponRetryObserver, and
 * reaches the apply listener through outer.outer. A found discount sets the static coupon code,
 * refreshes the cart's coupon view and closes the sheet. An error shows the failure message and
 * restores the button and input that the listener hid and disabled.
 */
package ecommerce388.android.app.checkout2;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import app.model.LocalDiscount;
import app.core.AppConfig;
import ecommerce388.android.app.R;
import ecommerce388.android.app.view.ErrorSpan;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CouponResultObserver implements Observer<LocalDiscount>
{
    final CouponRetryObserver outer;

    CouponResultObserver(CouponRetryObserver couponRetryObserver)
    {
        outer = couponRetryObserver;
    }

    @Override
    public void onSubscribe(Disposable d) { }

    @Override
    public void onNext(LocalDiscount localDiscount)
    {
        // The stored code is the one in the returned discount, and AppConfig.couponCode is static,
        // so it holds beyond this sheet.
        AppConfig.couponCode = localDiscount.code;
        outer.outer.fragment.updateCouponView();

        if(outer.outer.dialog!=null)
        {
            outer.outer.dialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e)
    {
        // No further retry follows this one, so the failure is shown to the user.
        SpannableString errorMessage = new SpannableString(outer.outer.fragment.getString(R.string.msg_apply_coupon_failure));
        errorMessage.setSpan(new ErrorSpan(AppConfig.typeface), 0, errorMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        outer.outer.inputLayout.setError(errorMessage);
        outer.outer.inputLayout.setErrorEnabled(true);

        outer.outer.progressLayout.setVisibility(View.GONE);
        outer.outer.applyButton.setVisibility(View.VISIBLE);
        outer.outer.couponInput.setEnabled(true);
    }

    @Override
    public void onComplete() { }
}
