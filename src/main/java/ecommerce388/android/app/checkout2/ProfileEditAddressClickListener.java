package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class ProfileEditAddressClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;

    ProfileEditAddressClickListener(ProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log("ProPg-relative_edit_address_view-setOnClickListener");
        if (fragment.customerDetails == null || fragment.customerDetails.defaultAddress == null) {
            return;
        }
        AddressFormFragment addressForm = new AddressFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source_screen", "user_profile_page_update_address");
        bundle.putString("TAG", fragment.getString(R.string.edit));
        bundle.putParcelable(fragment.getString(R.string.address_model), fragment.customerDetails.defaultAddress);
        addressForm.setArguments(bundle);
        addressForm.show(fragment.activity.getSupportFragmentManager(), addressForm.getTag());
    }
}
