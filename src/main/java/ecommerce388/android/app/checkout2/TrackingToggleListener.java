/*
 * Writes a tracking choice into an IntegrationsModel when a switch changes. Checking stores the
 * model's default value, or DO_NOT_TRACK when that default is empty. Unchecking stores an empty
 * string. For example, with default "full", checking gives "full" and unchecking gives "".
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.widget.CompoundButton;

import privaza.android.baselib.model.IntegrationsModel;

/**
 * Toggle listener for a tracking option; updates the model value when toggled.
 */
class TrackingToggleListener implements CompoundButton.OnCheckedChangeListener {
    final CartFragment fragment;
    final IntegrationsModel model;

    TrackingToggleListener(CartFragment f, IntegrationsModel m) {
        fragment = f;
        model = m;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (!TextUtils.isEmpty(model.getDefault_values())) {
                model.setValue(model.getDefault_values());
            } else {
                model.setValue("DO_NOT_TRACK");
            }
        } else {
            model.setValue("");
        }
    }
}
