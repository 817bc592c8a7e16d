/*
 * Turns the string result of a WebView script into an accept or reject decision on the given
 * callback. An empty result, or text that is not a JSON object, counts as acceptance.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import app.callback.ObjectCallback;

class CheckoutBehaviourCallback implements ValueCallback<String> {
	final ProductDetailsActivity activity;
	final ObjectCallback callback;

	CheckoutBehaviourCallback(ProductDetailsActivity activity, ObjectCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onReceiveValue(String string) {
		if (!TextUtils.isEmpty(string)) {
			try {
				boolean proceed = false;
				JSONObject data = new JSONObject(string);

				// A missing or null proceed leaves it false, so {} rejects with an empty message,
				// while {"proceed":false,"message":"X"} rejects with X.
				if (!data.isNull("proceed"))
					proceed = data.getBoolean("proceed");

				if (proceed) {
					if (callback != null)
						callback.onAccepted(null);
				} else {
					String msg = "";
					if (!data.isNull("message"))
						msg = data.getString("message");

					if (callback != null)
						callback.onRejected(msg);
				}
			} catch (Exception ignored) {
				// Text that fails to parse, such as null, ends up here and is accepted just like
				// an empty result.
				if (callback != null)
					callback.onAccepted(null);
			}
		} else {
			if (callback != null)
				callback.onAccepted(null);
		}
	}
}
