/*
 * Applies a picked delivery date. It writes a short year/month/day form to the date field and the
 * model, stores a longer weekday form, sends a local delivery request to the activity, and resets
 * the time selection so that a time for the old date is not kept.
 */
package ecommerce388.android.app.checkout2;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;

import ecommerce388.android.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

class DateSetListener2 implements DatePickerDialog.OnDateSetListener {
    final DateFieldClickListener owner;

    DateSetListener2(DateFieldClickListener owner) {
        this.owner = owner;
    }

    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        // The calendar is built only to format the locale's short month and weekday names.
        Calendar calendar = new GregorianCalendar(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        String monthName = DateFormat.format("MMM", calendar.getTime()).toString();
        CharSequence dayName = DateFormat.format("EEE", calendar.getTime());
        // The month is shifted to one-based, so month index 0 with day 7 gives "year/1/7".
        String displayDate = year + "/" + (month + 1) + "/" + dayOfMonth;
        // Picking the same date again changes nothing, so any chosen time stays.
        if (TextUtils.isEmpty(this.owner.model.getSelected_display_date()) || !this.owner.model.getSelected_display_date().equals(displayDate)) {
            // Gives a form such as "Mon Jan 7 year " with a trailing space, where the weekday and
            // month names come from the locale.
            String selectedDate = dayName.toString() + " " + monthName + " " + dayOfMonth + " " + year + " ";
            this.owner.dateField.setText(displayDate);
            this.owner.model.setSelected_date(selectedDate);
            this.owner.model.setSelected_display_date(displayDate);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", this.owner.activity.getString(R.string.cart));
            bundle.putString(this.owner.activity.getString(R.string.type), "local_delivery");
            bundle.putSerializable("local_delivery", this.owner.integrations);
            // Hands the integrations object to the activity under the "local_delivery" key, with
            // the TAG and type values set above.
            this.owner.activity.sendToActivity(59, bundle);
            this.owner.progressBar.setVisibility(View.VISIBLE);
            // The time field loses its drawables, shows the select-time prompt and is disabled.
            this.owner.timeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.owner.timeField.setText(this.owner.activity.getString(R.string.select_time_text));
            this.owner.timeField.setEnabled(false);
            // The selected time and the integration value are emptied to match the cleared field.
            this.owner.model.setSelected_time("");
            this.owner.integrations.setValue("");
            ArrayList<String> timeList = this.owner.model.getTimeListArrayList();
            // A null or empty time list is left as it is.
            if (timeList != null && timeList.size() > 0) {
                timeList.clear();
            }

        }
    }
}
