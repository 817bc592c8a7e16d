/*
 * Click handler for a local delivery date field. It opens a DatePickerDialog preset to the stored
 * date or to today and hands the pick to DateSetListener2. That listener reads the model, both
 * fields, the integrations and the progress bar through this object.
 */
package ecommerce388.android.app.checkout2;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.Calendar;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

class DateFieldClickListener implements View.OnClickListener {
    final CartFragment activity;
    final String date;
    final CartLocalDeliveryModel model;
    final EditText dateField;
    final IntegrationsModel integrations;
    final ProgressBar progressBar;
    final EditText timeField;

    DateFieldClickListener(CartFragment activity, String date, CartLocalDeliveryModel model, EditText dateField, IntegrationsModel integrations, ProgressBar progressBar, EditText timeField) {
        this.activity = activity;
        this.date = date;
        this.model = model;
        this.dateField = dateField;
        this.integrations = integrations;
        this.progressBar = progressBar;
        this.timeField = timeField;
    }

    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
        int year = calendar.get(1);
        int month = calendar.get(2);
        int dayOfMonth = calendar.get(5);
        // Start from the previously chosen date, stored as year/month/day
        if (!TextUtils.isEmpty(this.date)) {
            try {
                String[] parts = this.date.split("/");
                // Any other number of parts, or a part that fails to parse, keeps the values taken
                // from today.
                if (parts.length == 3) {
                    year = Integer.parseInt(parts[0]);
                    // The stored month is one-based and the picker's is zero-based, so "y/3/9"
                    // opens with month index 2.
                    month = Integer.parseInt(parts[1]) - 1;
                    dayOfMonth = Integer.parseInt(parts[2]);
                }
            } catch (Exception e) {
            }
        }

        DatePickerDialog dialog = new DatePickerDialog(this.activity.activity, new DateSetListener2(this), year, month, dayOfMonth);
        // A minimum of one second before now blocks earlier days while keeping today selectable.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
        dialog.show();
    }
}
