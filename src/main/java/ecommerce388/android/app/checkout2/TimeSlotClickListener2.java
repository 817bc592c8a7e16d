package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import ecommerce388.android.app.R;

class TimeSlotClickListener2 implements DialogInterface.OnClickListener {
    final TimeSlotViewHolder holder;

    TimeSlotClickListener2(TimeSlotViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String time = holder.timeOptions.get(which);
        time = time.replace("to", "and");
        if (TextUtils.isEmpty(holder.slot.getSelected_time())) {
            holder.timeText.setText(time);
            holder.slot.setSelected_time(time);
            holder.valueField.setValue(holder.slot.getSelected_date() + " between " + time);
            if (!TextUtils.isEmpty(holder.inputLayout.getError())) {
                holder.inputLayout.setErrorEnabled(false);
                holder.inputLayout.setError(null);
                holder.timeText.setTextColor(ContextCompat.getColor(holder.hostFragment.activity, R.color.black));
            }
        } else if (!time.equals(holder.slot.getSelected_time())) {
            holder.timeText.setText(time);
            holder.slot.setSelected_time(time);
            holder.valueField.setValue(holder.slot.getSelected_date() + " between " + time);
            if (!TextUtils.isEmpty(holder.inputLayout.getError())) {
                holder.inputLayout.setErrorEnabled(false);
                holder.inputLayout.setError(null);
                holder.timeText.setTextColor(ContextCompat.getColor(holder.hostFragment.activity, R.color.black));
            }
        }
        dialog.dismiss();
    }
}
