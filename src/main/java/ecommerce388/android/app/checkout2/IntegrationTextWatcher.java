/*
 * Keeps an IntegrationsModel's value equal to its text field on every edit, and clears the field's
 * error as soon as the text changes.
 */
package ecommerce388.android.app.checkout2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

import privaza.android.baselib.model.IntegrationsModel;

class IntegrationTextWatcher implements TextWatcher {
    final TextInputLayout editTextLayout;
    final IntegrationsModel model;
    final CartFragment fragment;

    IntegrationTextWatcher(CartFragment fragment, TextInputLayout textInputLayout, IntegrationsModel integrationsModel) {
        this.fragment = fragment;
        this.editTextLayout = textInputLayout;
        this.model = integrationsModel;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a non-empty error is reset; turning error display off also removes the space
        // reserved for the message.
        if (!TextUtils.isEmpty(this.editTextLayout.getError())) {
            this.editTextLayout.setErrorEnabled(false);
            this.editTextLayout.setError(null);
        }
        // The model receives the whole current text on each change, not only the edited part, so
        // it always matches the field.
        this.model.setValue(s.toString());
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }
}
