package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

class MyOrdersShowSecondTabListener implements View.OnClickListener {

    final MyOrdersActivity activity;

    MyOrdersShowSecondTabListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.ordersLayout.setVisibility(View.GONE);
        activity.returnsLayout.setVisibility(View.VISIBLE);
        activity.myReturnsTab.setTextColor(activity.getResources().getColor(R.color.title_background_color));
        activity.myOrdersTab.setTextColor(activity.defaultTextColor);
    }
}
