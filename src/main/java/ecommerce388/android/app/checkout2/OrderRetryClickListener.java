package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class OrderRetryClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    OrderRetryClickListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log("ProPg-order-retry_imageview-setOnClickListener");
        v.startAnimation(fragment.fadeAnimation);
        fragment.orderErrorLayout.removeAllViews();
        fragment.orderErrorLayout.setVisibility(View.GONE);
        fragment.orderProgressLayout.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", fragment.getString(R.string.order_list));
        fragment.sendRequest2(48, bundle);
    }
}
