package ecommerce388.android.app.checkout2;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

class PlacesTextWatcher implements TextWatcher {
    final AddressFormFragment fragment;
    final FormModel model;

    PlacesTextWatcher(AddressFormFragment fragment, FormModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        model.setValue(s.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
