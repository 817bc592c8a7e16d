package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.text.TextUtils;

import ecommerce388.android.app.R;

import java.util.LinkedHashMap;

import app.callback.ObjectCallback;

class PaymentCallback implements ObjectCallback {
    final PayNowClickListener fragment;

    PaymentCallback(PayNowClickListener listener) {
        fragment = listener;
    }

    @Override
    public void onAccepted(Object value) {
        fragment.checkoutFragment.progressDialog.dismiss();

        Bundle bundle = new Bundle();
        if (fragment.checkoutFragment.paymentModel != null) {
            bundle.putParcelable(fragment.checkoutFragment.getString(R.string.tag_payment_model), fragment.checkoutFragment.paymentModel);
        }
        bundle.putBoolean(fragment.checkoutFragment.getString(R.string.tag_is_from_buy_now), fragment.checkoutFragment.fromBuyNow);
        fragment.checkoutFragment.host.openPage("checkout_complete_page", bundle);

        fragment.checkoutFragment.finishCheckout();
    }

    @Override
    public void onRejected(Object value) {
        fragment.checkoutFragment.progressDialog.dismiss();

        String message = "";
        if (value != null && !TextUtils.isEmpty(value.toString())) {
            fragment.checkoutFragment.showMessageDialog(value.toString());
            message = value.toString();
        }

        LinkedHashMap<String, Object> props = new LinkedHashMap<>();
        props.put("Message", message);
        props.put("Type", "Shopify Validation");
        fragment.checkoutFragment.analytics.trackEvent("Credit Card Payment Failed", props);
    }

}
