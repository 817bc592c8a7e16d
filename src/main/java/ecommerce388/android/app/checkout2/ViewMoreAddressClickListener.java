package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class ViewMoreAddressClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    ViewMoreAddressClickListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log("ProPg-relative_view_more_address-setOnClickListener");
        fragment.showSupportSheet();
    }
}
