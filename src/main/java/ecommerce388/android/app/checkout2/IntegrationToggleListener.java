/*
 * Keeps an integration model's value in step with a switch. Checking it sets the model's default
 * values, or "DO_NOT_TRACK" when those are null or empty, and unchecking sets the value to an
 * empty string.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.widget.CompoundButton;

import privaza.android.baselib.model.IntegrationsModel;

class IntegrationToggleListener implements CompoundButton.OnCheckedChangeListener {

    final LocalDeliveryFragment owner;
    final IntegrationsModel model;

    IntegrationToggleListener(LocalDeliveryFragment owner, IntegrationsModel model) {
        this.owner = owner;
        this.model = model;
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
