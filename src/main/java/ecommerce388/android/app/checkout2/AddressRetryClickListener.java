package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class AddressRetryClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    AddressRetryClickListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log("ProPg-address-retry_imageview-setOnClickListener");
        v.startAnimation(fragment.fadeAnimation);
        fragment.addressErrorLayout.removeAllViews();
        fragment.addressErrorLayout.setVisibility(View.GONE);
        fragment.addressProgressLayout.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", fragment.getString(R.string.customer_details));
        fragment.sendRequest2(49, bundle);
    }
}
