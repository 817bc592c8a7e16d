/*
 * Formats and checks a card expiry field as MM/YY while the user types; all the work is done in
 * onTextChanged from the start and count of each change. It rejects a month above 12 and adds the
 * slash after two month digits. On backspace it removes the slash together with the second month
 * digit. Once the year has two digits it checks it against the current year. Errors go to the
 * sheet's expiry layout using the given span, and the keyboard is closed.
 */
package ecommerce388.android.app.checkout2;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import ecommerce388.android.app.R;
import ecommerce388.android.app.view.ErrorSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class ExpiryDateTextWatcher implements TextWatcher {
    final CreditCardPaymentSheet sheet;
    final ErrorSpan errorSpan;

    ExpiryDateTextWatcher(CreditCardPaymentSheet creditcardpaymentsheet, ErrorSpan errorspan) {
        sheet = creditcardpaymentsheet;
        errorSpan = errorspan;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        charsequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        String s = charsequence.toString();
        // An edit in the first two positions of text that already has a slash keeps only what
        // follows index i. For example, "312/5" with i = 0 and k = 1 becomes "12/5".
        if (s.contains("/") && (i + k == 1 || i + k == 2)) {
            sheet.expiryEdit.setText(s.substring(i + 1, s.length()));
            return;
        }
        // This branch runs after the second month digit is typed (i = 1, count 1). For example,
        // "13" is above 12 and raises the month error, while "09" gets the slash.
        if (i == 1 && i + k == 2 && !s.contains("/")) {
            if (Integer.parseInt(s) > 12) {
                sheet.expiryLayout.setErrorEnabled(true);
                SpannableString monthError = new SpannableString(sheet.getString(R.string.please_enter_valid_month));
                monthError.setSpan(errorSpan, 0, monthError.length(), 33);
                sheet.expiryLayout.setError(monthError);
                // Capping the length at 2 blocks further typing until the month is corrected.
                sheet.expiryEdit.setFilters(new InputFilter[] {
                    new android.text.InputFilter.LengthFilter(2)
                });
                ((InputMethodManager) sheet.activity.getSystemService("input_method")).hideSoftInputFromWindow(sheet.expiryEdit.getWindowToken(), 0);
                return;
            }
            sheet.expiryLayout.setErrorEnabled(false);
            sheet.expiryLayout.setError("");
            // A length of 5 fits MM/YY.
            sheet.expiryEdit.setFilters(new InputFilter[] {
                new android.text.InputFilter.LengthFilter(5)
            });
            // setText calls this watcher again with i = 0, count 3 and a slash present. That call
            // matches none of the branches, so it returns, and the cursor is moved to the end.
            sheet.expiryEdit.setText(s + "/");
            sheet.expiryEdit.setSelection(sheet.expiryEdit.getText().length());
            return;
        }
        // Handles a backspace over the slash. For "12/" the result is "12" with i = 2 and j = 1,
        // and the field is cut to "1".
        if (i == 2 && i - j == 1 && !s.contains("/")) {
            sheet.expiryEdit.setText(s.substring(0, 1));
            sheet.expiryEdit.setSelection(sheet.expiryEdit.getText().length());
            return;
        }
        // Only the fifth character typed (i = 4, count 1) into text with a slash reaches the year
        // check.
        if (i != 4 || i + k != 5 || !s.contains("/")) {
            return;
        }
        // For "09/27", yearText is "27". The current year is also two digits, in yy form.
        String yearText = s.split("/")[1];
        String currentYearText = (new SimpleDateFormat("yy")).format(Calendar.getInstance().getTime());
        System.out.println(currentYearText);
        // Both values are two digits. With a current yy of c, years c through c + 9 pass; c - 1
        // and c + 10 fail.
        int year = Integer.parseInt(yearText);
        int currentYear = Integer.parseInt(currentYearText);
        // accept expiry years from the current year up to nine years ahead
        if (year < currentYear || year >= currentYear + 10) {
            sheet.expiryLayout.setErrorEnabled(true);
            SpannableString yearError = new SpannableString(sheet.getString(R.string.please_enter_valid_year));
            yearError.setSpan(errorSpan, 0, yearError.length(), 33);
            sheet.expiryLayout.setError(yearError);
            ((InputMethodManager) sheet.activity.getSystemService("input_method")).hideSoftInputFromWindow(sheet.expiryEdit.getWindowToken(), 0);
            return;
        }
        sheet.expiryLayout.setErrorEnabled(false);
        sheet.expiryLayout.setError("");
        // A valid year clears any earlier error and keeps the cursor at the end.
        sheet.expiryEdit.setSelection(sheet.expiryEdit.getText().length());
    }
}
