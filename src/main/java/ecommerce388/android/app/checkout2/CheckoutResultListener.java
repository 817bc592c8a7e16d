package ecommerce388.android.app.checkout2;

import org.json.JSONObject;

import app.callback.ObjectCallback;

import ecommerce388.android.app.R;

class CheckoutResultListener implements ObjectCallback {
    final CompleteCheckoutFragment fragment;

    CheckoutResultListener(CompleteCheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccepted(Object result) {
        fragment.paymentSucceeded = true;
        fragment.success = true;
        if (result instanceof JSONObject && fragment.isAdded()) {
            String orderKey = fragment.getString(R.string.order_id);
            JSONObject resultJson = (JSONObject) result;
            if (resultJson.has(orderKey)) {
                fragment.orderNo = resultJson.optString(orderKey);
            }
        }
        if (fragment.isAdded()) {
            fragment.fetchConfig();
        }
    }

    @Override
    public void onRejected(Object error) {
        fragment.paymentSucceeded = false;
        fragment.success = false;
        if (fragment.isAdded()) {
            fragment.fetchConfig();
        }
    }
}
