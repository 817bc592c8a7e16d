package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.core.AppConfig;
import app.core.ErrorReportTask;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.view.ErrorSpan;

class GiftCouponApplyListener implements View.OnClickListener {
    final ShippingChargesActivity activity;
    final EditText couponInput;
    final TextInputLayout couponLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;

    GiftCouponApplyListener(ShippingChargesActivity activity, EditText couponInput, TextInputLayout couponLayout, RelativeLayout progressLayout, TextView applyButton) {
        this.activity = activity;
        this.couponInput = couponInput;
        this.couponLayout = couponLayout;
        this.progressLayout = progressLayout;
        this.applyButton = applyButton;
    }

    @Override
    public void onClick(View v) {
        try {
            CrashLogger.log(activity.TAG + "showGiftCouponDialog-tv_proceed_button");
            String code = couponInput.getText().toString().trim();
            if (code.isEmpty()) {
                couponLayout.setErrorEnabled(true);
                SpannableString message = new SpannableString(activity.getString(R.string.offer_empty_gift));
                message.setSpan(new ErrorSpan(AppConfig.typeface), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponLayout.setError(message);
            } else if (!activity.appConfigManager.isConnected()) {
                couponLayout.setErrorEnabled(true);
                SpannableString message = new SpannableString(activity.getString(R.string.internet_unavailble));
                message.setSpan(new ErrorSpan(AppConfig.typeface), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                couponLayout.setError(message);
            } else {
                couponLayout.setError("");
                couponLayout.setErrorEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                couponInput.setEnabled(false);
                Bundle data = new Bundle();
                data.putSerializable("TAG", activity.getString(R.string.tag_apply));
                data.putString(activity.getString(R.string.tag_code), code);
                activity.sendMessage(45, data);
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", GiftCouponApplyListener.class.getSimpleName()).execute();
        }
    }
}
