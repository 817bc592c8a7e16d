package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class SubmitClickListener implements View.OnClickListener {
    final AddressFormFragment fragment;

    SubmitClickListener(AddressFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log("AdLPg-editaddressactivity_submit_button-setOnClickListener");
        fragment.validateForm();
    }
}
