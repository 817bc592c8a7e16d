/*
 * Receives JSON payloads from a reactive stream and keeps the owner fragment's hooks map in step
 * with the first entry of their "actions" array. If that entry calls
 * setCheckoutBehaviourWithAddress and its params carry a non-empty url, the params JSON text is
 * stored under the call name. Otherwise, or when the stream errors, any stored entry for that key
 * is removed.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActionsSubscriber implements Observer<JSONObject> {
    final LocalDeliveryFragment owner;

    ActionsSubscriber(LocalDeliveryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(JSONObject json) {
        // Stays false unless the first action qualifies, and it decides below whether an earlier
        // hook is cleared.
        boolean supported = false;
        try {
            JSONArray actions = json.getJSONArray("actions");
            if (actions != null && actions.length() > 0) {
                // Only index 0 is examined, so later actions in the array are ignored.
                JSONObject action = actions.getJSONObject(0);
                String call = action.getString("call");
                if (call.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
                    JSONObject params = action.getJSONObject("params");
                    String url = params.getString("url");
                    if (params != null && !TextUtils.isEmpty(url)) {
                        supported = true;
                        this.owner.hooks.put(call, params.toString());
                    }
                }
            }
            if (!supported && this.owner.hooks.containsKey("setCheckoutBehaviourWithAddress")) {
                this.owner.hooks.remove("setCheckoutBehaviourWithAddress");
            }
        } catch (JSONException exc) {
            // A missing "actions", "call", "params" or "url" key throws before the removal step,
            // so the map keeps whatever entry it had.
            exc.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Clearing on error means checkout no longer sees a behaviour taken from an earlier
        // payload.
        if (this.owner.hooks.containsKey("setCheckoutBehaviourWithAddress")) {
            this.owner.hooks.remove("setCheckoutBehaviourWithAddress");
        }
    }

    @Override
    public void onComplete() {}
}
