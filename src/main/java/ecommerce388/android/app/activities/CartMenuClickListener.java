/*
 * Click handler on the product list's cart menu that opens the cart inside MainActivityContainer.
 * It passes the cart feature's name and a container id as a JSON string. Any failure along the way
 * goes to ErrorReportTask instead of crashing.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

import org.json.JSONObject;

// Opens the cart screen.
class CartMenuClickListener implements View.OnClickListener{
	
	final ProductActivity activity;
	
	CartMenuClickListener(ProductActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		try {
			
			CrashLogger.log("PLPg-cart_custom_menu_textView-setOnClickListener");
			
			JSONObject inputJsonObj = new JSONObject();
			// findFeature looks up the cart feature by its configured key. A missing feature or
			// feature_name throws into the catch, so nothing opens.
			inputJsonObj.put("feature_name", activity.userSession.findFeature(activity.getString(R.string.config_shop_cart)).getString("feature_name"));
			inputJsonObj.put("container_id", "2");
			
			Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
			// The details travel as a single JSON string extra named feature_details.
			intent.putExtra("feature_details", inputJsonObj.toString());
			activity.startActivity(intent);
			
			// The slide animation is set right after startActivity so that it applies to this
			// transition.
			activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
		}
		catch (Exception exception) {
			new ErrorReportTask(activity, exception, "1080", "YOUR_API_KEY", CartMenuClickListener.class.getSimpleName()).execute();
		}
	}
}
