/*
 * Checks the coupon code typed on the payment options screen and, if it can be used, hands it to
 * the activity's service messaging. An empty code or a lost connection puts a styled error on the
 * TextInputLayout. Otherwise the error is cleared, the progress layout replaces the apply button,
 * the field is locked, and a Bundle holding the tag_apply string and the code goes out under
 * message code 35. Any exception is reported through ErrorReportTask instead of being thrown.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import ecommerce388.android.app.R;
import ecommerce388.android.app.view.ErrorSpan;

import app.core.AppConfig;
import app.core.ErrorReportTask;

class CouponApplyListener implements View.OnClickListener {

    final EditText editText;
    final TextInputLayout inputLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;
    final PaymentOptionsActivity activity;

    CouponApplyListener(PaymentOptionsActivity PaymentOptionsActivity, EditText editText, TextInputLayout textInputLayout, RelativeLayout relativeLayout, TextView textView) {
        activity = PaymentOptionsActivity;
        this.editText = editText;
        inputLayout = textInputLayout;
        progressLayout = relativeLayout;
        applyButton = textView;

    }

    @Override
    public void onClick(View view) {
        try {
            // The code is trimmed, so text made only of spaces counts as empty and takes the first
            // branch.
            String code = editText.getText().toString().trim();
            if (code.isEmpty()) {
                SpannableString spanMessage = new SpannableString(activity.getString(R.string.offer_empty_coupon));
                // An ErrorSpan in the app typeface covers the whole message, from 0 to its length.
                spanMessage.setSpan(new ErrorSpan(AppConfig.typeface), 0, spanMessage.length(), 33);
                inputLayout.setErrorEnabled(true);
                inputLayout.setError(spanMessage);
            } else if (activity.appConfigManager.isConnected()) {
                // Clearing the error first removes any message left by an earlier empty or offline
                // attempt.
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                // The button is hidden and the field disabled so the code cannot be edited or sent
                // again while the request is out. This listener never restores them.
                editText.setEnabled(false);
                Bundle setting = new Bundle();
                // The tag string goes in with putSerializable under the literal key "TAG". The
                // code is stored under the key given by the tag_code string.
                setting.putSerializable("TAG", activity.getString(R.string.tag_apply));
                setting.putString(activity.getString(R.string.tag_code), code);
                activity.sendMessage(35, setting);
            } else {
                // The offline branch uses the same styled-span error as the empty case, with the
                // internet_unavailble message.
                inputLayout.setErrorEnabled(true);
                SpannableString spanMessage2 = new SpannableString(activity.getString(R.string.internet_unavailble));
                spanMessage2.setSpan(new ErrorSpan(AppConfig.typeface), 0, spanMessage2.length(), 33);
                inputLayout.setError(spanMessage2);
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", CouponApplyListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
