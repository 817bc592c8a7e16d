/*
 * Opens the shopping cart from the product details screen by launching MainActivityContainer with
 * a feature_details JSON string.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import app.core.ErrorReportTask;

import ecommerce388.android.app.R;

import org.json.JSONObject;

class ProductDetailsCartClickListener implements View.OnClickListener {

    final ProductDetailsActivity activity;

    ProductDetailsCartClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {

            JSONObject featureDetail = new JSONObject();
            // The feature name is looked up in the session config under the shop cart key. If the
            // lookup fails or has no feature_name, the exception goes to ErrorReportTask and no
            // screen opens.
            featureDetail.put("feature_name", activity.userSession.findFeature(activity.getString(R.string.config_shop_cart)).getString("feature_name"));
            // container_id is sent as the string "2", not as a number.
            featureDetail.put("container_id", "2");
            // The intent is built with the application context, but the activity itself starts it
            // and applies the slide transition.
            Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", featureDetail.toString());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "1080", "YOUR_ERROR_REPORT_KEY", activity.getClass().getSimpleName()).execute();
        }
    }
}
