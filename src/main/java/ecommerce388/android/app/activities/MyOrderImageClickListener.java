package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;

class MyOrderImageClickListener implements View.OnClickListener {

    final MyOrdersActivity activity;

    MyOrderImageClickListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, MyOrdersDetailsActivity.class));
        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
