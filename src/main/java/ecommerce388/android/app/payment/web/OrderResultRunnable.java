/*
 * Turns the order JSON reported by the checkout web page into an activity result. It finishes the
 * activity with RESULT_OK, the order id and a payment model.
 */
package ecommerce388.android.app.payment.web;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import ecommerce388.android.app.R;

import org.json.JSONObject;

import privaza.android.baselib.model.PaymentOptionsModel;

class OrderResultRunnable implements Runnable {
    final WebViewFragment.WebAppInterface outer;
    final String json;

    OrderResultRunnable(WebViewFragment.WebAppInterface outer, String json) {
        this.outer = outer;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // A malformed string, or any later failure, is swallowed and leaves the activity open.
            JSONObject orderJson = new JSONObject(json);
            String orderId = "";
            // isNull is true for a missing key or a JSON null. order_name wins over order_id, so
            // an empty order_name gives an empty id and nothing happens, even if order_id is
            // present.
            if (!orderJson.isNull("order_name")) {
                orderId = orderJson.getString("order_name");
            } else if (!orderJson.isNull("order_id")) {
                // getString converts numbers, so {"order_id":1001} gives "1001".
                orderId = orderJson.getString("order_id");
            }

            if (!TextUtils.isEmpty(orderId)) {
                Intent intent = new Intent();
                // Used when payment_mode is missing or null. For example,
                // {"order_id":5,"payment_mode":"COD"} fills id, label and name with "COD".
                String paymentName = "Other";

                if (!orderJson.isNull("payment_mode")) {
                    paymentName = orderJson.getString("payment_mode");
                }

                PaymentOptionsModel paymentModel = new PaymentOptionsModel();
                paymentModel.setId(paymentName);
                paymentModel.setLabel(paymentName);
                paymentModel.setName(paymentName);
                intent.putExtra(outer.fragment.getString(R.string.tag_payment_model), paymentModel);
                intent.putExtra("orderId",orderId);
                // The result is delivered to whoever started this activity, and the slide
                // transition runs as it closes.
                outer.fragment.activity.setResult(Activity.RESULT_OK, intent);
                outer.fragment.activity.finish();
                outer.fragment.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }
        } catch (Exception e) {
        }
    }
}
