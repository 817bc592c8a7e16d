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

class GiftCardApplyListener implements View.OnClickListener {
    final PaymentOptionsActivity activity;
    final EditText editText;
    final TextInputLayout inputLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;

    GiftCardApplyListener(PaymentOptionsActivity activity, EditText editText, TextInputLayout inputLayout, RelativeLayout progressLayout, TextView applyButton) {
        this.activity = activity;
        this.editText = editText;
        this.inputLayout = inputLayout;
        this.progressLayout = progressLayout;
        this.applyButton = applyButton;
    }

    @Override
    public void onClick(View view) {
        try {
            String code = editText.getText().toString().trim();
            if (code.isEmpty()) {
                SpannableString spanMessage = new SpannableString(activity.getString(R.string.offer_empty_gift));
                spanMessage.setSpan(new ErrorSpan(AppConfig.typeface), 0, spanMessage.length(), 33);
                inputLayout.setErrorEnabled(true);
                inputLayout.setError(spanMessage);
            } else if (activity.appConfigManager.isConnected()) {
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                editText.setEnabled(false);
                Bundle setting = new Bundle();
                setting.putSerializable("TAG", activity.getString(R.string.tag_apply));
                setting.putString(activity.getString(R.string.tag_code), code);
                activity.sendMessage(45, setting);
            } else {
                inputLayout.setErrorEnabled(true);
                SpannableString spanMessage = new SpannableString(activity.getString(R.string.internet_unavailble));
                spanMessage.setSpan(new ErrorSpan(AppConfig.typeface), 0, spanMessage.length(), 33);
                inputLayout.setError(spanMessage);
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", GiftCardApplyListener.class.getSimpleName()).execute();
        }
    }
}
