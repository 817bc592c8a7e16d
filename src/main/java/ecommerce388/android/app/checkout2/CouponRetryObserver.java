/*
 * Receives the first coupon lookup started by ApplyCouponClickListener2. Success stores the
 * returned code in AppConfig, refreshes the cart's coupon view and closes the sheet. On error, if
 * the tried code contains the suffix, it strips the suffix and starts one more lookup observed by
 * CouponResultObserver. Otherwise it shows the failure message and re-enables the sheet's input.
 */
package ecommerce388.android.app.checkout2;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import app.model.LocalDiscount;
import app.admin.pricerule.AdminPriceRuleHandler;
import app.core.AppConfig;
import ecommerce388.android.app.R;
import ecommerce388.android.app.view.ErrorSpan;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

class CouponRetryObserver implements Observer<LocalDiscount>
{
    /**
     * The code as sent, which already carries the suffix when one was set.
     */
    final String couponCode;
    final String suffix;
    final ApplyCouponClickListener2 outer;

    CouponRetryObserver(ApplyCouponClickListener2 applyCoupon, String code, String suffix)
    {
        outer = applyCoupon;
        couponCode = code;
        this.suffix = suffix;
    }

    @Override
    public void onSubscribe(Disposable d) { }

    @Override
    public void onNext(LocalDiscount localDiscount)
    {
        AppConfig.couponCode = localDiscount.code;
        outer.fragment.updateCouponView();

        if(outer.dialog!=null)
        {
            outer.dialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e)
    {
        //If the code carries the suffix, retry once without it
        if (couponCode.contains(suffix))
        {
            // Example: a failed SAVE10-M with suffix -M retries as SAVE10; replace removes every
            // occurrence of the suffix, not only a trailing one.
            String msg = couponCode.replace(suffix, "");
            AdminPriceRuleHandler adminPriceRuleHandler = new AdminPriceRuleHandler(outer.fragment.activity.getApplicationContext(), msg);
            adminPriceRuleHandler
                    .fetchPriceRules()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CouponResultObserver(this));
        } else
            {
            SpannableString errorMessage = new SpannableString(outer.fragment.getString(R.string.msg_apply_coupon_failure));
            errorMessage.setSpan(new ErrorSpan(AppConfig.typeface), 0, errorMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            outer.inputLayout.setError(errorMessage);
            outer.inputLayout.setErrorEnabled(true);

            // Progress is hidden and the button and input restored so another code can be tried.
            outer.progressLayout.setVisibility(View.GONE);
            outer.applyButton.setVisibility(View.VISIBLE);
            outer.couponInput.setEnabled(true);
        }
    }

    @Override
    public void onComplete() { }
}
