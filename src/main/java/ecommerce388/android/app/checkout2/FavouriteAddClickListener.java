/*
 * Opens the favourites container from the cart screen. It builds a JSON object with the favourite
 * feature label and a container id, then starts MainActivityContainer with that JSON and the
 * cart's orderTotal. Any exception, including a JSON error, goes to ErrorReportTask tagged with
 * this class name instead of crashing.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.CrashLogger;
import app.core.ErrorReportTask;

import org.json.JSONObject;

class FavouriteAddClickListener implements View.OnClickListener {
    final CartFragment fragment;

    FavouriteAddClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            CrashLogger.log("CarPg-add_more_faviourite_listener-OnClickListener");
            JSONObject containerData = new JSONObject();
            containerData.put("feature_name", this.fragment.getString(R.string.label_favorite));
            containerData.put("container_id", "6");
            Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            // The cart total is passed as the payment_amount extra alongside the feature details.
            intent.putExtra("payment_amount", this.fragment.orderTotal);
            intent.putExtra("feature_details", containerData.toString());
            this.fragment.startActivity(intent);
            // overridePendingTransition must follow startActivity to apply to this launch.
            this.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        } catch (Exception e) {
            new ErrorReportTask(this.fragment.getActivity(), e, "1080", "YOUR_API_KEY", FavouriteAddClickListener.class.getSimpleName()).execute(new String[0]);
        }
    }
}
