/*
 * Takes a string result for one integration in the cart fragment and shows the place-order button
 * if that integration's id is in the fragment's blocking list; the value itself is not used.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import privaza.android.baselib.model.IntegrationsModel;

class IntegrationReceiveCallback implements ValueCallback<String> {
    final CartFragment fragment;
    final IntegrationsModel integration;

    IntegrationReceiveCallback(CartFragment cartfragment, IntegrationsModel integrationsmodel) {
        fragment = cartfragment;
        integration = integrationsmodel;
    }

    @Override
    public void onReceiveValue(String s) {
        // A null or empty blocking list, or an integration with no id, leaves the button's
        // visibility unchanged.
        if (fragment.blockingIntegrationIds != null && fragment.blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(integration.getIntegration_id()) && fragment.blockingIntegrationIds.contains(integration.getIntegration_id())) {
            fragment.placeOrderButton.setVisibility(View.VISIBLE);
        }
    }
}
