package ecommerce388.android.app.checkout2;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.Calendar;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

/**
 * Opens a date picker for local cart delivery, preset to the saved date if it parses and otherwise
 * to today. It hands DateSetListener a reference to itself, and that listener reads these fields
 * to update the delivery model, the integration value, the date and time fields and the progress
 * bar.
 */
class DatePickerClickListener implements View.OnClickListener {

    final CartFragment fragment;
    final String dateString;
    final CartLocalDeliveryModel deliveryModel;
    final EditText dateField;
    final IntegrationsModel integrations;
    final ProgressBar progressBar;
    final EditText timeField;

    DatePickerClickListener(CartFragment cartFragment, String str, CartLocalDeliveryModel cartLocalDeliveryModel, EditText editText, IntegrationsModel integrationsModel, ProgressBar progressBar, EditText editText2) {
        this.fragment = cartFragment;
        this.dateString = str;
        this.deliveryModel = cartLocalDeliveryModel;
        this.dateField = editText;
        this.integrations = integrationsModel;
        this.progressBar = progressBar;
        this.timeField = editText2;
    }

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The saved date is expected as year/month/day with a 1-based month, so a stored month of
        // 3 becomes picker month 2.
        if (!TextUtils.isEmpty(this.dateString)) {
            try {
                String[] date = this.dateString.split("/");
                // A string that does not split into exactly three parts keeps today's date.
                if (date.length == 3) {
                    year = Integer.parseInt(date[0]);
                    month = Integer.parseInt(date[1]) - 1;
                    day = Integer.parseInt(date[2]);
                }
            } catch (Exception e) {
                // an unparsable saved date leaves today's date in the picker
            }
        }
        // If a later part fails to parse, the parts already assigned stay, so the picker can open
        // with a mix of saved and current values.
        DatePickerDialog d = new DatePickerDialog(this.fragment.activity, new DateSetListener(this), year, month, day);
        // The minimum is one second before now, so past days cannot be picked while today remains
        // selectable.
        d.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        d.show();
    }
}
