package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import ecommerce388.android.app.R;

/**
 * Applies the time slot tapped in the single-choice dialog to the delivery model, the integration
 * value and the time field. It then dismisses the dialog.
 */
class TimeSlotDialogListener implements DialogInterface.OnClickListener {

    final TimeSlotClickListener clickListener;

    TimeSlotDialogListener(TimeSlotClickListener timeSlotClickListener) {
        this.clickListener = timeSlotClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selectedIndex) {
        // Every occurrence of "to" in the slot becomes "and", so a slot of "9 to 11" is stored as
        // "9 and 11".
        String selTime = ((String) this.clickListener.times.get(selectedIndex)).replace("to", "and");
        if (TextUtils.isEmpty(this.clickListener.deliveryModel.getSelected_time()) || !selTime.equals(this.clickListener.deliveryModel.getSelected_time())) {
            this.clickListener.timeField.setText(selTime);
            this.clickListener.deliveryModel.setSelected_time(selTime);
            // The integration value combines the long date stored by DateSetListener with the
            // slot, e.g. "<date> between 9 and 11".
            this.clickListener.integrations.setValue(this.clickListener.deliveryModel.getSelected_date() + " between " + selTime);
            // An error shown on the time input is cleared and the text reset to black only when a
            // new slot is applied.
            if (!TextUtils.isEmpty(this.clickListener.inputLayout.getError())) {
                this.clickListener.inputLayout.setErrorEnabled(false);
                this.clickListener.inputLayout.setError(null);
                this.clickListener.timeField.setTextColor(ContextCompat.getColor(this.clickListener.fragment.activity, R.color.black));
            }
        }
        // The dialog is dismissed even when the same slot is tapped again and nothing changes.
        dialogInterface.dismiss();
    }
}
