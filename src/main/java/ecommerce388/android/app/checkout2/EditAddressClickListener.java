/*
 * Closes the checkout address sheet and opens the address form with the address at the bound
 * position. Its arguments match the add-address path (guest email and mapped source screen) plus a
 * TAG value and the address itself.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;

class EditAddressClickListener implements android.view.View.OnClickListener {
    final CheckoutAddressSheet.AddressAdapter adapter;
    /**
     * The adapter index is captured at bind time and read at tap time, so it must still be a valid
     * index into addresses then.
     */
    final int position;

    EditAddressClickListener(CheckoutAddressSheet.AddressAdapter addressadapter, int i) {
        adapter = addressadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.sheet.dismiss();
        AddressFormFragment addaddressfragment = new AddressFormFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(adapter.sheet.guestEmail)) {
            bundle.putString(adapter.sheet.getString(R.string.guest_email), adapter.sheet.guestEmail);
        }
        if (!TextUtils.isEmpty(adapter.sheet.sourceScreen)) {
            switch (adapter.sheet.sourceScreen) {
            case "checkout_credit_card_page":
                bundle.putString("source_screen", "checkout_credit_card_page");
                break;

            case "user_profile_page":
                bundle.putString("source_screen", "user_profile_page_update_address");
                break;

            case "user_profile_page_35":
                bundle.putString("source_screen", "user_profile_page_update_address_35");
                break;
            }
        }
        // The TAG comes from the edit string resource. The add-address path sets neither this nor
        // the address entry.
        bundle.putString("TAG", adapter.sheet.getString(R.string.edit));
        // The list element is cast to Parcelable, so addresses must hold Parcelable models.
        bundle.putParcelable(adapter.sheet.getString(R.string.address_model), (Parcelable) adapter.addresses.get(position));
        addaddressfragment.setArguments(bundle);
        addaddressfragment.show(adapter.sheet.activity.getSupportFragmentManager(), addaddressfragment.getTag());
    }
}
