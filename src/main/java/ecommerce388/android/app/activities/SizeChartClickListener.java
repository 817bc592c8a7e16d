/*
 * Size chart click handler on the product details screen. It parses the product's stored size
 * chart JSON and, for html content, opens the first entry's url in WebViewTitleActivity, titled
 * with the product name.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

import org.json.JSONArray;
import org.json.JSONObject;

// Opens the product's size chart page when it is given as html.
class SizeChartClickListener implements View.OnClickListener{
	
	final ProductDetailsActivity activity;
	
	SizeChartClickListener(ProductDetailsActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		try {
			
			CrashLogger.log("PDPg-size_chart_click_listener");
			
			String sizeChartJson = activity.product.getSize_chart_Json();
			// A null or empty chart string ends the click with no action.
			if (!TextUtils.isEmpty(sizeChartJson)) {
				
				JSONObject jsonData = new JSONObject(sizeChartJson);
				
				String type = jsonData.optString("content_type");
				// optString gives an empty string for a missing content_type, so both missing and
				// other types are ignored.
				if (type.equals("html")) {
					
					JSONArray array = jsonData.getJSONArray("data");
					// Only the first data entry is used; an empty array or a missing url throws
					// into the catch.
					JSONObject data = array.getJSONObject(0);
					String url = data.getString("url");
					
					Intent intent = new Intent(activity, WebViewTitleActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", activity.product.getTitle());
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
				}
			}
		}
		catch (Exception exception) {
			// Failures are reported under the activity's class name, not this listener's.
			new ErrorReportTask(activity, exception, "1080", "YOUR_API_KEY", activity.getClass().getSimpleName()).execute();
		}
	}
}
