/*
 * Opens TrackOrderActivity from the profile screen with a slide transition, and records a My Order
 * Viewed event under the my-profile source tag.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.TrackOrderActivity;
import ecommerce388.android.app.analytics.CrashLogger;

class OrderHistoryClickListener implements View.OnClickListener {
    final ProfileFragment fragment;

    OrderHistoryClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        CrashLogger.log("ProPg-myOrderRelativeLayout-setOnClickListener");
        Intent intent = new Intent(this.fragment.getActivity(), TrackOrderActivity.class);
        this.fragment.startActivity(intent);
        this.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        // The event is tracked after the activity starts, and the source label comes from the
        // fragment's activity field.
        this.fragment.trackScreenEvent(this.fragment.activity.getString(R.string.tag_source_screen_my_profile), "My Order Viewed");
    }
}
