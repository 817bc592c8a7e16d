/*
 * Copies each edit of one address input into the form model at its index in the activity's
 * formFields list, so the model holds the current text as the user types.
 */
package ecommerce388.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

class AddressFieldWatcher implements TextWatcher {

    final EditAddressActivity activity;
    final int index;

    AddressFieldWatcher(EditAddressActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    /**
     * Runs on every change and stores the whole current text, not just the changed span.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((FormModel) activity.formFields.get(index)).setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
