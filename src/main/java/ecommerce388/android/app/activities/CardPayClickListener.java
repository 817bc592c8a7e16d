/*
 * Validates the card payment form when the pay button is tapped. Once every field passes, it
 * serializes the card data to JSON and sends it to the activity as message code 46. The checks run
 * in a fixed order (card number present, card number no longer than 19 characters, first name,
 * last name, CVV present, CVV of 3 to 4 characters) and stop at the first failure. Each failure
 * shows either an inline error on that field's layout or a toast. Any exception is passed to
 * ErrorReportTask instead of propagating.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.google.gson.Gson;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

class CardPayClickListener implements View.OnClickListener {
    final CardDetailsActivity activity;

    CardPayClickListener(CardDetailsActivity cardDetailsActivity) {
        this.activity = cardDetailsActivity;
    }

    public void onClick(View view) {
        try {
            CrashLogger.log("CredPg-pay_now_click_listener");
            // Both values are trimmed, so surrounding spaces don't count toward the length checks
            // below.
            String trim = this.activity.cvvEdit.getText().toString().trim();
            String trim2 = this.activity.cardNumberEdit.getText().toString().trim();
            if (this.activity.isEmpty(this.activity.cardNumberEdit)) {
                this.activity.cardNumberLayout.setErrorEnabled(true);
                SpannableString spannableString = new SpannableString(this.activity.getString(R.string.please_enter_card_number));
                // The whole message is tinted with the activity's error colour span; 33 is
                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                spannableString.setSpan(this.activity.errorColorSpan, 0, spannableString.length(), 33);
                this.activity.cardNumberLayout.setError(spannableString);
            } else if (trim2.length() > 19) {
                this.activity.cardNumberLayout.setErrorEnabled(true);
                SpannableString spannableString2 = new SpannableString(this.activity.getString(R.string.please_enter_valid_card_number));
                spannableString2.setSpan(this.activity.errorColorSpan, 0, spannableString2.length(), 33);
                this.activity.cardNumberLayout.setError(spannableString2);
            } else if (this.activity.isEmpty(this.activity.firstNameEdit)) {
                // Each later check clears the inline error of the field checked just before it, so
                // a corrected field stops showing its message.
                this.activity.cardNumberLayout.setErrorEnabled(false);
                this.activity.cardNumberLayout.setError("");
                this.activity.firstNameLayout.setErrorEnabled(true);
                SpannableString spannableString3 = new SpannableString(this.activity.getString(R.string.please_enter_firstname));
                spannableString3.setSpan(this.activity.errorColorSpan, 0, spannableString3.length(), 33);
                this.activity.firstNameLayout.setError(spannableString3);
                this.activity.firstNameEdit.requestFocus();
            } else if (this.activity.isEmpty(this.activity.lastNameEdit)) {
                this.activity.firstNameLayout.setErrorEnabled(false);
                this.activity.firstNameLayout.setError("");
                this.activity.lastNameLayout.setErrorEnabled(true);
                SpannableString spannableString4 = new SpannableString(this.activity.getString(R.string.please_enter_lastname));
                spannableString4.setSpan(this.activity.errorColorSpan, 0, spannableString4.length(), 33);
                this.activity.lastNameLayout.setError(spannableString4);
                this.activity.lastNameEdit.requestFocus();
            } else if (this.activity.isEmpty(this.activity.cvvEdit)) {
                this.activity.lastNameLayout.setErrorEnabled(false);
                this.activity.lastNameLayout.setError("");
                // CVV problems are reported with a toast rather than an inline layout error.
                this.activity.showToast(this.activity.getString(R.string.please_enter_cvv_nuymber));
                this.activity.cvvEdit.requestFocus();
            } else if (trim.length() < 3 || trim.length() > 4) {
                this.activity.showToast(this.activity.getString(R.string.msg_verify_cvv_number));
            } else {
                // Every inline error is cleared before submitting, because earlier taps may have
                // left any of them set.
                this.activity.cardNumberLayout.setErrorEnabled(false);
                this.activity.cardNumberLayout.setError("");
                this.activity.firstNameLayout.setErrorEnabled(false);
                this.activity.firstNameLayout.setError("");
                this.activity.lastNameLayout.setErrorEnabled(false);
                this.activity.lastNameLayout.setError("");
                String trim3 = this.activity.firstNameEdit.getText().toString().trim();
                String trim4 = this.activity.lastNameEdit.getText().toString().trim();
                // Spinner positions are zero-based, so position 0 becomes month "1" and position
                // 11 becomes "12".
                String valueOf = String.valueOf(this.activity.expiryMonthSpinner.getSelectedItemPosition() + 1);
                String trim5 = this.activity.expiryYearSpinner.getSelectedItem().toString().trim();
                // Only the last two digits of the expiry year are sent
                c.f.a.g_2 cardRequest = new c.f.a.g_2(trim2, trim3, trim4, valueOf, trim5.substring(Math.max(trim5.length() - 2, 0)), trim);
                String toJson = new Gson().toJson(cardRequest);
                Bundle bundle = new Bundle();
                bundle.putString("TAG", this.activity.getString(R.string.add));
                bundle.putString(this.activity.getString(R.string.tag_model_json), toJson);
                this.activity.sendMessage(46, bundle);
                // The entered values are already copied into the JSON, so clearing the form here
                // does not change what was sent.
                this.activity.resetFields();
                this.activity.progressDialog.show();
            }
        } catch (Exception e) {
            // Failures are reported under the activity's class name instead of crashing the click
            // handler.
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SIGNATURE", this.activity.getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
