package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

class ProfileAddAddressClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    ProfileAddAddressClickListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log("ProPg-btn_add_address-setOnClickListener");
        AddressFormFragment addressForm = new AddressFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source_screen", "user_profile_page_update_address");
        addressForm.setArguments(bundle);
        addressForm.show(fragment.activity.getSupportFragmentManager(), addressForm.getTag());
    }
}
