/*
 * Keeps one address form field's model in step with its text box: on every text change, the whole
 * current text is copied into the FormModel at the stored position of the activity's form field
 * list.
 */
package ecommerce388.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

class AddressFieldWatcher2 implements TextWatcher {
    /**
     * Index into activity.formFields; it must stay valid for as long as the watcher is attached,
     * or the lookup in onTextChanged throws.
     */
    final int position;
    final EditAddressActivity activity;


    AddressFieldWatcher2(EditAddressActivity editaddressactivity, int i) {
        activity = editaddressactivity;
        position = i;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        ((FormModel)activity.formFields.get(position)).setValue(charsequence.toString());
    }
}
