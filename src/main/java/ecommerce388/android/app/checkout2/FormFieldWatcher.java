/*
 * Copies an address form field's text into its FormModel, so the model list always holds what is
 * on screen.
 */
package ecommerce388.android.app.checkout2;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

class FormFieldWatcher implements TextWatcher {
    final AddressFormFragment owner;
    final int position;

    FormFieldWatcher(AddressFormFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Runs on every change and writes the whole current text to the field at the fixed position
     * given at construction.
     */
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        ((FormModel)this.owner.formFields.get(this.position)).setValue(charSequence.toString());
    }

    public void afterTextChanged(Editable editable) {
    }
}
