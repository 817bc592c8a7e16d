/*
 * Checks a coupon code typed at checkout and submits it to a CouponHandler. If the field is empty
 * or the device is offline, an error is shown on the TextInputLayout and nothing is sent.
 * Otherwise the input is locked and the progress layout replaces the apply button. The result goes
 * to a CheckoutCallback2 built from this listener and the same extras bundle, so the callback can
 * reach the input, layout and button kept in the fields here.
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

import app.checkout.CouponHandler;
import app.core.AppConfig;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.view.ErrorSpan;

class ApplyCouponClickListener implements View.OnClickListener
{
    final CheckoutSummaryFragment fragment;
    /**
     * These views are shared with the callback through this listener. onClick disables couponInput
     * and hides applyButton, and nothing in this class turns them back on.
     */
    final EditText couponInput;
    final TextInputLayout inputLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;

    ApplyCouponClickListener(CheckoutSummaryFragment fragment, EditText couponInput,
                             TextInputLayout inputLayout,
                             RelativeLayout progressLayout, TextView applyButton)
    {
        this.fragment = fragment;
        this.couponInput = couponInput;
        this.inputLayout = inputLayout;
        this.progressLayout = progressLayout;
        this.applyButton = applyButton;
    }

    @Override public void onClick(View v)
    {
        try
        {
            CrashLogger.log(
                    fragment.logPrefix + "showApplyCouponDialog-tv_proceed_button");
            // The code is trimmed first, so input of only spaces such as "   " becomes "" and
            // fails the empty check below.
            String offerCode = couponInput.getText().toString().trim();
            if (offerCode.isEmpty())
            {
                inputLayout.setErrorEnabled(true);
                SpannableString error = new SpannableString(
                        fragment.getString(R.string.offer_empty_coupon));
                // The span runs from 0 to the message length, so the whole error text is drawn in
                // AppConfig.typeface.
                error.setSpan(new ErrorSpan(AppConfig.typeface), 0, error.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(error);
                return;
            }
            // The empty check comes first, so empty input while offline shows the empty-coupon
            // message, not the network one.
            if (!fragment.networkUtils.isNetworkAvailable())
            {
                inputLayout.setErrorEnabled(true);
                SpannableString error = new SpannableString(
                        fragment.getString(R.string.internet_unavailble));
                error.setSpan(new ErrorSpan(AppConfig.typeface), 0, error.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(error);
                return;
            }
            // Clearing the text and turning off error mode removes a message left over from an
            // earlier failed attempt before the request starts.
            inputLayout.setError("");
            inputLayout.setErrorEnabled(false);
            // With the button GONE and the input disabled, the code cannot be edited or submitted
            // again while the request is pending.
            progressLayout.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
            couponInput.setEnabled(false);
            Bundle extras = new Bundle();
            // The action tag is stored under "TAG" and the trimmed code under the key from
            // R.string.tag_code.
            extras.putSerializable("TAG", fragment.getString(R.string.tag_apply));
            extras.putString(fragment.getString(R.string.tag_code), offerCode);
            // The same extras bundle goes to both the handler and the callback, so both see the
            // same tag and code.
            CouponHandler couponHandler = new CouponHandler(-1, null,
                    fragment.activity.getApplicationContext(), extras,
                    new CheckoutCallback2(this, extras));
            couponHandler.applyCoupon();
        }
        catch (Exception ex)
        {
        }
    }
}
