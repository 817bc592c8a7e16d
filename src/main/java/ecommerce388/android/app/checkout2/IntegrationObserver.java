/*
 * Processes one integration's response for the cart screen. If the integration's id is among the
 * owner's blocking ids, a response marks it loaded in integrationLoaded, and the owner then
 * updates the place-order button. The first entry of the "actions" array is then checked for
 * setCheckoutBehaviourWithAddress with a non-empty url. If found, its params are stored as a
 * checkout hook, and the integration joins webviewIntegrations when it has observers; otherwise
 * any stored hook under that name is dropped. An error also drops the hook.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ObserverModel;

class IntegrationObserver implements Observer<JSONObject> {

    final CartFragment owner;
    final IntegrationsModel integration;

    IntegrationObserver(CartFragment cartFragment, IntegrationsModel integration) {
        owner = cartFragment;
        this.integration = integration;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JSONObject s) {
        // Only blocking integrations with a non-empty id count toward making the place-order
        // button available.
        if (owner.blockingIntegrationIds != null && owner.blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(integration.getIntegration_id())) {
            if (owner.blockingIntegrationIds.contains(integration.getIntegration_id())) {
                owner.integrationLoaded.put(integration.getIntegration_id(), true);
                owner.updatePlaceOrderVisibility();
            }
        }

        // keep the checkout hook only while the integration still returns one
        boolean hookFound = false;

        try {
            JSONArray action = s.optJSONArray("actions");
            if (action != null && action.length() > 0) {

                // Only the first action is examined; any later entries in the array are ignored.
                JSONObject action_1 = action.getJSONObject(0);
                // A missing "call" or "params" key throws JSONException, which also skips the hook
                // removal below and leaves any earlier hook in place.
                String name = action_1.getString("call");
                if (name.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
                    JSONObject params = action_1.getJSONObject("params");
                    String url = params.optString("url");
                    if (params != null && !TextUtils.isEmpty(url)) {
                        hookFound = true;
                        // The hook is keyed by action name, so a later integration returning the
                        // same action overwrites the stored params.
                        owner.checkoutHooks.put(name, params.toString());
                        ArrayList<ObserverModel> observerModelArrayList = integration.getObserverModelArrayList();
                        if (observerModelArrayList != null && observerModelArrayList.size() > 0) {
                            owner.webviewIntegrations.add(integration);
                        }
                    }
                }
            }

            // The hook key is shared by all integrations, so a response without the hook removes
            // one stored by another integration, while only this integration is taken out of
            // webviewIntegrations.
            if (!hookFound && owner.checkoutHooks.containsKey("setCheckoutBehaviourWithAddress")) {
                owner.checkoutHooks.remove("setCheckoutBehaviourWithAddress");
                owner.webviewIntegrations.remove(integration);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable e) {
        if (owner.blockingIntegrationIds != null && owner.blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(integration.getIntegration_id())) {
            // A blocking integration that is not required shows the place-order button despite
            // failing; a required one only triggers the no-internet toast when the device is
            // offline.
            if (owner.blockingIntegrationIds.contains(integration.getIntegration_id()) && !integration.isRequired()) {
                owner.placeOrderButton.setVisibility(View.VISIBLE);
            } else {
                if (!owner.networkUtils.isConnected()) {
                    owner.showToast(owner.getString(R.string.check_internet));
                }
            }
        }
        if (owner.checkoutHooks.containsKey("setCheckoutBehaviourWithAddress")) {
            owner.checkoutHooks.remove("setCheckoutBehaviourWithAddress");
            owner.webviewIntegrations.remove(integration);
        }
    }

    @Override
    public void onComplete() {
    }
}
