/*
 * Checks a gift card code typed at checkout and submits it to a GiftCardHandler, with a
 * GiftCouponApplyCallback built from this listener. If the field is empty or the device is
 * offline, an error is shown on the input layout and nothing is sent. Otherwise the error is
 * cleared, the progress container is shown, the text view is hidden and the field is disabled. The
 * callback reads these same fields through its parent reference.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.checkout.GiftCardHandler;
import app.core.AppConfig;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.view.ErrorSpan;

class GiftCouponClickListener implements View.OnClickListener
{
    final CheckoutSummaryFragment fragment;
    final EditText editText;
    final TextInputLayout inputLayout;
    /**
     * While a request is pending, container is visible and text is hidden. GiftCouponApplyCallback
     * swaps them back only on rejection.
     */
    final RelativeLayout container;
    final TextView text;

    GiftCouponClickListener(CheckoutSummaryFragment checkoutSummaryFragment, EditText editText,
                            TextInputLayout editTextViewLayout, RelativeLayout llGiftCoupon,
                            TextView tvGiftCoupon)
    {
        this.fragment = checkoutSummaryFragment;
        this.editText = editText;
        this.inputLayout = editTextViewLayout;
        this.container = llGiftCoupon;
        this.text = tvGiftCoupon;
    }

    @Override public void onClick(View v)
    {
        CrashLogger.log(
                fragment.logPrefix + "showGiftCouponDialog-tv_proceed_button");
        // This local variable text shadows the TextView field text, so the field is reached as
        // this.text further down.
        String text = this.editText.getText().toString().trim();
        // Because of the trim above, input such as "   " counts as empty and gets the empty-gift
        // error.
        if (text.isEmpty())
        {
            this.inputLayout.setErrorEnabled(true);
            SpannableString error = new SpannableString(
                    fragment.getString(R.string.offer_empty_gift));
            // The span covers the whole message, from 0 to its length, so all of it uses
            // AppConfig.typeface.
            error.setSpan(new ErrorSpan(AppConfig.typeface), 0, error.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.inputLayout.setError(error);
        }
        else if (!fragment.networkUtils.isNetworkAvailable())
        {
            this.inputLayout.setErrorEnabled(true);
            SpannableString error = new SpannableString(
                    fragment.getString(R.string.internet_unavailble));
            error.setSpan(new ErrorSpan(AppConfig.typeface), 0, error.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.inputLayout.setError(error);
        }
        else
        {
            this.inputLayout.setErrorEnabled(false);
            this.inputLayout.setError("");
            this.container.setVisibility(View.VISIBLE);
            this.text.setVisibility(View.GONE);
            this.editText.setEnabled(false);
            Bundle extras = new Bundle();
            // The action tag goes under "TAG" and the trimmed code under the key from
            // R.string.tag_code, the same layout the coupon path uses.
            extras.putSerializable("TAG", fragment.getString(R.string.tag_apply));
            extras.putString(fragment.getString(R.string.tag_code), text);
            // The handler gets the application context, and the result is delivered to
            // GiftCouponApplyCallback.
            GiftCardHandler giftCardHandler = new GiftCardHandler(-1, null,
                    fragment.activity.getApplicationContext(), extras,
                    new GiftCouponApplyCallback(this));
            giftCardHandler.applyGiftCard();
        }
    }
}
