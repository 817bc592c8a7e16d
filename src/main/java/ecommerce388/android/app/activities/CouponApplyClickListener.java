/*
 * Validates a coupon code typed into a dialog and, if it passes, asks the shipping-charges
 * activity to apply it. An empty code or a missing network connection shows a styled error on the
 * input layout and sends nothing. Otherwise the error is cleared, the form is switched to a busy
 * state and the request goes out through the activity's sendMessage with message code 35.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.view.ErrorSpan;

import app.core.AppConfig;
import app.core.ErrorReportTask;

class CouponApplyClickListener implements View.OnClickListener {
    final ShippingChargesActivity activity;
    final EditText couponInput;
    final TextInputLayout couponLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;

    CouponApplyClickListener(ShippingChargesActivity activity, EditText couponInput, TextInputLayout couponLayout, RelativeLayout progressLayout, TextView applyButton) {
        this.activity = activity;
        this.couponInput = couponInput;
        this.couponLayout = couponLayout;
        this.progressLayout = progressLayout;
        this.applyButton = applyButton;
    }

    @Override
    public void onClick(View v) {
        try {
            CrashLogger.log(activity.TAG + "showApplyCouponDialog-tv_proceed_button");
            // Trimming means a code of only spaces counts as empty and gets the empty-coupon
            // error.
            String code = couponInput.getText().toString().trim();
            if (code.isEmpty()) {
                couponLayout.setErrorEnabled(true);
                SpannableString ss1 = new SpannableString(activity.getString(R.string.offer_empty_coupon));
                // The span covers the whole message, so the error text is drawn with the app-wide
                // typeface from AppConfig.
                ss1.setSpan(new ErrorSpan(AppConfig.typeface), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponLayout.setError(ss1);
            } else if (!activity.appConfigManager.isConnected()) {
                couponLayout.setErrorEnabled(true);
                SpannableString ss1 = new SpannableString(activity.getString(R.string.internet_unavailble));
                ss1.setSpan(new ErrorSpan(AppConfig.typeface), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponLayout.setError(ss1);
            } else {
                // Any earlier error is cleared before the request goes out, so a retry after an
                // error looks clean.
                couponLayout.setError("");
                couponLayout.setErrorEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                // The progress indicator is shown, and the apply button is hidden, with the input
                // disabled to block a second submission. This listener never restores them, so
                // they stay this way until something else resets them.
                couponInput.setEnabled(false);
                Bundle data = new Bundle();
                data.putSerializable("TAG", activity.getString(R.string.tag_apply));
                data.putString(activity.getString(R.string.tag_code), code);
                // The bundle carries the apply tag under "TAG" and the trimmed code under the
                // tag_code key, and the activity handles message 35.
                activity.sendMessage(35, data);
            }
        } catch (Exception e) {
            // Any exception is reported in the background through ErrorReportTask under this
            // class's simple name, so it does not reach the click dispatcher.
            ErrorReportTask task = new ErrorReportTask(activity, e, "1080", "YOUR_APP_SECRET", CouponApplyClickListener.class.getSimpleName());
            task.execute(new String[0]);
        }
    }
}
