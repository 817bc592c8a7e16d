/*
 * Applies the date chosen in the delivery date picker. When it differs from the stored display
 * date, it writes the new date to the date field and the delivery model, asks the activity through
 * sendToActivity to refresh local delivery, and resets any time already chosen. The time field is
 * then disabled and its list emptied until new slots arrive, so the time must be picked again
 * through TimeSlotClickListener.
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

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final DatePickerClickListener clickListener;

    DateSetListener(DatePickerClickListener datePickerClickListener) {
        this.clickListener = datePickerClickListener;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The weekday and month names are built from the picker's own fields, while the display
        // string uses the callback arguments.
        Calendar mCalendar = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        String strNewMonth = DateFormat.format("MMM", mCalendar.getTime()).toString();
        // The month is shifted back to 1-based, so picker month 0 is shown as 1, matching the
        // format DatePickerClickListener parses.
        String displayDate = String.valueOf(year) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(day);
        // Picking the date already stored changes nothing, so the chosen time and slot list
        // survive.
        if (TextUtils.isEmpty(this.clickListener.deliveryModel.getSelected_display_date()) || !this.clickListener.deliveryModel.getSelected_display_date().equals(displayDate)) {
            // The long form is weekday, month name, day and year with a trailing space, and
            // TimeSlotDialogListener later adds " between " and the slot to it.
            String strval = DateFormat.format("EEE", mCalendar.getTime()).toString() + " " + strNewMonth + " " + day + " " + year + " ";
            this.clickListener.dateField.setText(displayDate);
            this.clickListener.deliveryModel.setSelected_date(strval);
            this.clickListener.deliveryModel.setSelected_display_date(displayDate);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", this.clickListener.fragment.getString(R.string.cart));
            bundle.putString(this.clickListener.fragment.getString(R.string.type), "local_delivery");
            bundle.putSerializable("local_delivery", this.clickListener.integrations);
            // Code 59 with the cart tag, the local_delivery type and the integrations model is
            // passed to the hosting activity; the progress bar stays visible until something else
            // hides it.
            this.clickListener.fragment.sendToActivity(59, bundle);
            this.clickListener.progressBar.setVisibility(View.VISIBLE);
            // The time field loses its icons, shows the select-time prompt and is disabled,
            // because any earlier slot no longer applies to the new date.
            this.clickListener.timeField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.clickListener.timeField.setText(this.clickListener.fragment.getString(R.string.select_time_text));
            this.clickListener.timeField.setEnabled(false);
            this.clickListener.deliveryModel.setSelected_time("");
            this.clickListener.integrations.setValue("");
            // The shared slot list is emptied in place, so the list held by TimeSlotClickListener
            // is cleared as well.
            ArrayList<String> times = this.clickListener.deliveryModel.getTimeListArrayList();
            if (times != null && times.size() > 0) {
                times.clear();
            }
        }
    }
}
