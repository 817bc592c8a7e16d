package ecommerce388.android.app.checkout2;

import android.app.AlertDialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;

/**
 * Shows the delivery time slots for the cart as a single-choice dialog. It pre-checks the slot
 * matching the delivery model's current selection, and leaves TimeSlotDialogListener to apply the
 * choice. The slot list is the same list that DateSetListener empties when the date changes, so
 * the dialog can open with no items until it is filled again.
 */
class TimeSlotClickListener implements View.OnClickListener {

    final CartFragment fragment;
    final CartLocalDeliveryModel deliveryModel;
    final IntegrationsModel integrations;
    final TextInputLayout inputLayout;
    final EditText timeField;
    final ArrayList times;

    TimeSlotClickListener(CartFragment cartFragment, CartLocalDeliveryModel cartLocalDeliveryModel, ArrayList arrayList, EditText editText, IntegrationsModel integrationsModel, TextInputLayout textInputLayout) {
        this.fragment = cartFragment;
        this.deliveryModel = cartLocalDeliveryModel;
        this.times = arrayList;
        this.timeField = editText;
        this.integrations = integrationsModel;
        this.inputLayout = textInputLayout;
    }

    @Override
    public void onClick(View view) {
        int selectedIndex = -1;
        // The search stops at the first exact match; with no stored time, or no match, the index
        // stays -1 and the dialog opens with nothing checked.
        if (!TextUtils.isEmpty(this.deliveryModel.getSelected_time())) {
            int i_time = 0;
            while (i_time < this.times.size()) {
                if (this.deliveryModel.getSelected_time().equals(this.times.get(i_time))) {
                    selectedIndex = i_time;
                    break;
                }
                i_time++;
            }
        }
        CharSequence[] charSequenceTimeSlots = (CharSequence[]) this.times.toArray(new CharSequence[this.times.size()]);
        // From Lollipop on the dialog uses the Material light alert theme; older versions use the
        // activity's default dialog theme.
        AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AlertDialog.Builder(this.fragment.activity, android.R.style.Theme_Material_Light_Dialog_Alert) : new AlertDialog.Builder(this.fragment.activity);
        // The listener receives this object so it can read the same slot list, model and views
        // when an item is tapped.
        builder.setSingleChoiceItems(charSequenceTimeSlots, selectedIndex, new TimeSlotDialogListener(this));
        builder.create().show();
    }
}
