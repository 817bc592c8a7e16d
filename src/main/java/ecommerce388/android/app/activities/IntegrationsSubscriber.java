/*
 * Reads an integrations JSON response for the product details screen and keeps the activity's
 * ctaActions and activeIntegrations in step with it. Only the first entry of the actions array is
 * read. A setCheckoutBehaviourWithAddress call with a non-empty url stores its params; otherwise
 * any stored entry is removed along with this model. After a handled response the callback is
 * accepted, and on any error it is rejected, including JSON failures, which are routed through
 * onError.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.callback.ObjectCallback;

import privaza.android.baselib.model.IntegrationsModel;

class IntegrationsSubscriber implements Observer<JSONObject> {
	final ProductDetailsActivity activity;
	final IntegrationsModel model;
	final ObjectCallback callback;

	IntegrationsSubscriber(ProductDetailsActivity activity, IntegrationsModel model, ObjectCallback callback) {
		this.activity = activity;
		this.model = model;
		this.callback = callback;
	}

	@Override
	public void onSubscribe(Disposable d) {

	}

	@Override
	public void onNext(JSONObject jObj) {
		try {
			// A missing actions array, call, params or url throws JSONException, which leads to
			// onError.
			JSONArray array = jObj.getJSONArray("actions");
			boolean integrationValid = false;

			if (array != null && array.length() > 0) {
				JSONObject action = array.getJSONObject(0);

				String call = action.getString("call");

				if (call.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
					JSONObject params = action.getJSONObject("params");
					String url = params.getString("url");

					if (params != null && !TextUtils.isEmpty(url)) {
						integrationValid = true;
						// The params are stored as JSON text keyed by the call name, replacing any
						// earlier value.
						activity.ctaActions.put(call, params.toString());
					}
				}
			}

			if (!integrationValid && activity.ctaActions.containsKey("setCheckoutBehaviourWithAddress")) {
				activity.ctaActions.remove("setCheckoutBehaviourWithAddress");
				activity.activeIntegrations.remove(model);
			}

			if (callback != null)
				callback.onAccepted(null);

		} catch (JSONException e) {
			e.printStackTrace();
			onError(e);
		}
	}

	@Override
	public void onError(Throwable e) {
		if (activity.ctaActions.containsKey("setCheckoutBehaviourWithAddress")) {
			activity.ctaActions.remove("setCheckoutBehaviourWithAddress");
			activity.activeIntegrations.remove(model);
		}

		if (callback != null)
			callback.onRejected(null);
	}

	@Override
	public void onComplete() {

	}
}
