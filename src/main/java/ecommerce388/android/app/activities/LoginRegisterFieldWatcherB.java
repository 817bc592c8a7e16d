/*
 * Text watcher that mirrors a login/register field into its model: after every edit, the FormModel
 * at its index in formFields receives the full text as a string.
 */
package ecommerce388.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

import privaza.android.baselib.model.FormModel;

class LoginRegisterFieldWatcherB implements TextWatcher {
    final LoginRegisterActivity activity;
    /**
     * Index fixed at construction; the watcher does no bounds check, so an index past the end of
     * formFields fails on the first change.
     */
    final int position;

    LoginRegisterFieldWatcherB(LoginRegisterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((FormModel) activity.formFields.get(position)).setValue(s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
