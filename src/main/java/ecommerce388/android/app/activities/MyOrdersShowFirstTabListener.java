package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

class MyOrdersShowFirstTabListener implements View.OnClickListener {

    final MyOrdersActivity activity;

    MyOrdersShowFirstTabListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.ordersLayout.setVisibility(View.VISIBLE);
        activity.returnsLayout.setVisibility(View.GONE);
        activity.myOrdersTab.setTextColor(activity.getResources().getColor(R.color.title_background_color));
        activity.myReturnsTab.setTextColor(activity.defaultTextColor);
    }
}
