/*
 * Opens the favourites container from the profile screen. It builds feature-details JSON, starts
 * MainActivityContainer with a slide transition, stores change_tab_to_favourite as a session value
 * under the shop profile config key, and records a Favorites Viewed event. Any failure is sent
 * through ErrorReportTask instead of crashing.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;
import ecommerce388.android.app.analytics.CrashLogger;
import app.core.ErrorReportTask;

import org.json.JSONObject;

class ProfileFavouriteClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    ProfileFavouriteClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            CrashLogger.log("ProPg-favRelativeLayout-setOnClickListener");
            JSONObject containerData = new JSONObject();
            containerData.put("feature_name", this.fragment.activity.getString(R.string.label_favorite));
            containerData.put("container_id", "6");
            Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            // Only the feature details are passed; no payment amount extra is added on this path.
            intent.putExtra("feature_details", containerData.toString());
            this.fragment.startActivity(intent);
            this.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            this.fragment.activity2.setSessionValue(this.fragment.getResources().getString(R.string.config_shop_profile), "change_tab_to_favourite");
            this.fragment.trackScreenEvent(this.fragment.activity.getString(R.string.tag_source_screen_my_profile), "Favorites Viewed");
        } catch (Exception e) {
            ProfileFragment profileFragment = this.fragment;
            // The error report is tagged with the simple class name of the fragment's context.
            new ErrorReportTask(profileFragment.activity, e, "1080", "YOUR_API_KEY", profileFragment.getContext().getClass().getSimpleName()).execute(new String[0]);
        }
    }
}
