/*
 * Keeps the value of form field index in AddressFormFragment equal to its input's text by writing
 * the full text on every change. It writes in onTextChanged, so the model already holds the new
 * text when afterTextChanged runs; the other two callbacks are empty.
 */
package ecommerce388.android.app.checkout2;

import android.text.Editable;
import android.text.TextWatcher;

class FormFieldTextWatcher implements TextWatcher
{
    final int index;
    final AddressFormFragment fragment;

    FormFieldTextWatcher(AddressFormFragment addAddressFragment, int ind)
    {
        fragment = addAddressFragment;
        index = ind;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
        fragment.formFields.get(index).setValue(text.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

    @Override
    public void afterTextChanged(Editable editable) { }
}
