/*
 * Handles the confirm button of the delete-address dialog. It shows the owner's progress dialog,
 * closes the confirmation, and starts the deletion. The callbacks are expected to close the
 * progress dialog later.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.checkout.AddressManager;
import app.checkout.AddressTask;
import ecommerce388.android.app.R;

import privaza.android.baselib.model.AddressModel;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final CheckoutAddressSheet owner;
    final AddressModel address;

    ConfirmDeleteListener(CheckoutAddressSheet owner, AddressModel address) {
        this.owner = owner;
        this.address = address;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.owner.progressDialog.setMessage(this.owner.getResources().getString(R.string.please_wait));
        this.owner.progressDialog.show();
        dialog.dismiss();
        // With no guest email, the delete goes through AddressManager and AddressLoadCallback.
        // With a guest email, it goes through AddressTask and DeleteAddressCallback, which then
        // reloads that guest's address list.
        if (TextUtils.isEmpty(this.owner.guestEmail)) {
            (new AddressManager(-1, null, this.owner.activity.getApplicationContext(), this.address, this.owner.getString(R.string.delete), new AddressLoadCallback(this))).execute();
        } else {
            (new AddressTask(-1, null, this.owner.activity.getApplicationContext(), this.address, this.owner.getString(R.string.delete), new DeleteAddressCallback(this))).execute();
        }

    }
}
