/*
 * Handles the favourites view-more control on ProfileFragment2 by opening MainActivityContainer
 * with a JSON feature description. It then tells the main activity through a session value to
 * switch to the favourites tab and records a view-more event. Any failure along the way is
 * reported and the remaining steps are skipped.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.ErrorReportTask;

import org.json.JSONObject;

class FavoritesViewMoreListener implements View.OnClickListener {

    final ProfileFragment2 fragment;

    FavoritesViewMoreListener(ProfileFragment2 profileFragment2) {
        this.fragment = profileFragment2;
    }

    @Override
    public void onClick(View view) {
        try {
            CrashLogger.log("ProPg-relative_fav_view_more-setOnClickListener");
            JSONObject jObj_feature = new JSONObject();
            jObj_feature.put("feature_name", this.fragment.activity.getString(R.string.label_favorite));
            // The feature is identified by the favourite label and container id "6", and the
            // activity receives it as a string in feature_details.
            jObj_feature.put("container_id", "6");
            Intent mainActivityContainer = new Intent(this.fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            mainActivityContainer.putExtra("feature_details", jObj_feature.toString());
            this.fragment.startActivity(mainActivityContainer);
            this.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            // This runs after the new activity is started, and only if the launch did not throw.
            this.fragment.mainActivity.setSessionValue(this.fragment.getResources().getString(R.string.config_shop_profile), "change_tab_to_favourite");
            this.fragment.trackViewMore(this.fragment.activity.getString(R.string.tag_source_screen_favorites));
        } catch (Exception e) {
            new ErrorReportTask(this.fragment.activity, e, "YOUR_APP_ID", "YOUR_SECRET_KEY", this.fragment.getContext().getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
