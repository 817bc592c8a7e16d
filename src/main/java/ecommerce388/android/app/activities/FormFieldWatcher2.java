/*
 * Text watcher that copies each edit of one guest-login field into the matching FormModel. The
 * model is picked by index from the activity's formModels list.
 */
package ecommerce388.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

class FormFieldWatcher2 implements TextWatcher {
    final GuestLoginActivity activity;
    /**
     * Position in activity.formModels. It must be a valid index for that list whenever text
     * changes, or the lookup throws.
     */
    final int index;

    FormFieldWatcher2(GuestLoginActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence textdata, int start, int before, int count) {
        ((FormModel) this.activity.formModels.get(this.index)).setValue(textdata.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
