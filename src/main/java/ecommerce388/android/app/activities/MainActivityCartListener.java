/*
 * Opens a new MainActivityContainer that shows the shop cart feature when tapped. It builds a JSON
 * descriptor from the configured cart feature's name and container id "2", then passes that
 * descriptor and the current payment amount as extras. Any failure along the way, including a
 * failed feature lookup, is dropped and nothing opens.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;

import org.json.JSONObject;

class MainActivityCartListener implements View.OnClickListener {
    final MainActivityContainer activity;

    MainActivityCartListener(MainActivityContainer mainActivityContainer) {
        this.activity = mainActivityContainer;
    }

    public void onClick(View view) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("feature_name", this.activity.userSession.findFeature(this.activity.getString(R.string.config_shop_cart)).getString("feature_name"));
            // The container id is sent as the string "2", not as a number.
            jsonObject.put("container_id", "2");
            Intent intent = new Intent(this.activity.getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", jsonObject.toString());
            intent.putExtra("payment_amount", this.activity.paymentAmount);
            this.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
