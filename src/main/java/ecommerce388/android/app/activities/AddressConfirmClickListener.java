/*
 * Handles the confirm tap on the address list screen: it settles which address is selected, checks
 * connectivity, and sends message code 43 to the activity with a bundle that describes the
 * checkout path. For a logged-in user (empty guest email), the chosen address is stored on the
 * CartManager singleton and the bundle is tagged with the login string. For a guest, the address,
 * email and guest flag go into the bundle instead. Both paths add integrations only when that list
 * is non-empty, and both read and write the activity's shared selectedIndex.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.CartManager;

import privaza.android.baselib.model.AddressModel;

class AddressConfirmClickListener implements View.OnClickListener {
    final MyAddressesActivity activity;

    AddressConfirmClickListener(MyAddressesActivity myAddressesActivity) {
        this.activity = myAddressesActivity;
    }

    public void onClick(View view) {
        CrashLogger.log(this.activity.TAG + "my_addresses_confirm_button-setOnClickListener");
        // -1 means nothing is selected yet, so the activity computes an index before it is
        // range-checked below.
        if (this.activity.selectedIndex == -1) {
            this.activity.selectedIndex = this.activity.findSelectedIndex();
        }
        if (!this.activity.appConfigManager.isConnected()) {
            this.activity.showToast(this.activity.getString(R.string.check_internet));
        } else if (TextUtils.isEmpty(this.activity.guestEmail)) {
            // Rejects both "no selection" (-1) and an index past the end, such as index 2 with
            // only 2 addresses, before the get below can throw.
            if (this.activity.addressAdapter.addresses.size() <= this.activity.selectedIndex || this.activity.selectedIndex == -1) {
                this.activity.showToast(this.activity.getString(R.string.pl_add_address_msg));
                return;
            }
            // Progress is shown before the message is sent, and nothing in this listener hides it
            // again.
            this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.please_wait));
            this.activity.progressDialog.show();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", this.activity.getResources().getString(R.string.login));
            // On the logged-in path the address reaches checkout through the cart manager rather
            // than through the bundle.
            CartManager.getInstance(this.activity).setAddress((AddressModel) this.activity.addressAdapter.addresses.get(this.activity.selectedIndex));
            // A null or empty integrations list leaves the key out of the bundle entirely.
            if (!(this.activity.integrations == null || this.activity.integrations.size() <= 0)) {
                bundle.putSerializable(this.activity.getString(R.string.integrations), this.activity.integrations);
            }
            this.activity.sendMessage(43, bundle);
        } else if (this.activity.addressAdapter.addresses.size() <= this.activity.selectedIndex || this.activity.selectedIndex == -1) {
            this.activity.showToast(this.activity.getString(R.string.pl_add_address_msg));
        } else {
            this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.please_wait));
            this.activity.progressDialog.show();
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("TAG", this.activity.getResources().getString(R.string.guest_login));
            // The guest bundle carries the address itself as a Parcelable, together with the guest
            // email and flag.
            bundle2.putParcelable(this.activity.getString(R.string.address_model), (Parcelable) this.activity.addressAdapter.addresses.get(this.activity.selectedIndex));
            bundle2.putSerializable(this.activity.getString(R.string.guest_email), this.activity.guestEmail);
            bundle2.putSerializable(this.activity.getString(R.string.is_guest_login), this.activity.guestLoginFlag);
            if (!(this.activity.integrations == null || this.activity.integrations.size() <= 0)) {
                bundle2.putSerializable(this.activity.getString(R.string.integrations), this.activity.integrations);
            }
            this.activity.sendMessage(43, bundle2);
        }
    }
}
