/*
 * Handles a choice in the delivery time-slot dialog. It writes the chosen slot text to the time
 * field, the delivery model and the integration value, and clears any validation error shown on
 * the field.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import ecommerce388.android.app.R;

class TimeSlotClickListener2 implements DialogInterface.OnClickListener {
    final TimeSlotClickListener holder;

    TimeSlotClickListener2(TimeSlotClickListener viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the picked row and is used directly as an index into times, whose entries must
        // be Strings.
        String time = (String) holder.times.get(which);
        // Every "to" becomes "and", so a slot "10 to 12" is shown and stored as "10 and 12", and
        // the integration value reads "<date> between 10 and 12".
        time = time.replace("to", "and");
        // The field is updated when no time was chosen yet or when the pick differs; choosing the
        // time already selected changes nothing.
        if (TextUtils.isEmpty(holder.deliveryModel.getSelected_time())) {
            holder.timeField.setText(time);
            holder.deliveryModel.setSelected_time(time);
            holder.integrations.setValue(holder.deliveryModel.getSelected_date() + " between " + time);
            // Only when an error is showing: error mode is switched off, the message is cleared
            // and the text colour is reset to black.
            if (!TextUtils.isEmpty(holder.inputLayout.getError())) {
                holder.inputLayout.setErrorEnabled(false);
                holder.inputLayout.setError(null);
                holder.timeField.setTextColor(ContextCompat.getColor(holder.fragment.activity, R.color.black));
            }
        } else if (!time.equals(holder.deliveryModel.getSelected_time())) {
            holder.timeField.setText(time);
            holder.deliveryModel.setSelected_time(time);
            holder.integrations.setValue(holder.deliveryModel.getSelected_date() + " between " + time);
            if (!TextUtils.isEmpty(holder.inputLayout.getError())) {
                holder.inputLayout.setErrorEnabled(false);
                holder.inputLayout.setError(null);
                holder.timeField.setTextColor(ContextCompat.getColor(holder.fragment.activity, R.color.black));
            }
        }
        // Runs in every case, so the dialog also closes when the selection is unchanged.
        dialog.dismiss();
    }
}
