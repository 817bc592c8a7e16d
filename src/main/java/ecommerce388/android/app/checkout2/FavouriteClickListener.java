/*
 * Opens the favourites feature in a MainActivityContainer screen when its view is clicked. It
 * passes the fragment's total price and a small JSON description of the feature to open, then
 * plays the same slide-in transition used elsewhere.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.CrashLogger;
import app.core.ErrorReportTask;

import org.json.JSONObject;

class FavouriteClickListener implements View.OnClickListener {
    final LocalDeliveryFragment fragment;

    FavouriteClickListener(LocalDeliveryFragment f){
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        try {
            CrashLogger.log("CarPg-add_more_faviourite_listener-OnClickListener");
            // The JSON is sent as a string extra, feature_details, so the receiving screen gets
            // the feature name and container id together.
            JSONObject jsonObjectFilter = new JSONObject();
            jsonObjectFilter.put("feature_name", fragment.getString(R.string.label_favorite));
            jsonObjectFilter.put("container_id", "6");
            Intent intent = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("payment_amount", fragment.totalPrice);
            intent.putExtra("feature_details", jsonObjectFilter.toString());
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }catch (Exception e){
            new ErrorReportTask(fragment.getActivity(), e, "YOUR_APP_ID", "YOUR_API_KEY", FavouriteClickListener.class.getSimpleName()).execute();
        }
    }
}
