package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.TrackOrderActivity;
import ecommerce388.android.app.analytics.CrashLogger;

class TrackOrderClickListener2 implements View.OnClickListener {
    final ProfileFragment2 fragment;

    TrackOrderClickListener2(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log("ProPg-relative_order_view_more-setOnClickListener");
        Intent intent = new Intent(fragment.activity, TrackOrderActivity.class);
        fragment.startActivity(intent);
        fragment.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        fragment.trackViewMore(fragment.activity.getString(R.string.tag_source_screen_my_orders));
    }
}
