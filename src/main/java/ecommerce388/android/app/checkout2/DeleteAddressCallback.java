/*
 * Receives the result of deleting a guest address. On success it asks for the guest's address list
 * again. On failure it closes the progress dialog, and when the server reports denied access, it
 * logs the user out and shows a session-expired dialog.
 */
package ecommerce388.android.app.checkout2;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import app.callback.ObjectCallback;
import app.checkout.AddressTask;
import ecommerce388.android.app.R;

import privaza.android.baselib.model.AddressModel;

class DeleteAddressCallback implements ObjectCallback {
    final ConfirmDeleteListener owner;

    DeleteAddressCallback(ConfirmDeleteListener owner) {
        this.owner = owner;
    }

    /**
     * The progress dialog is left open here; the list request sends its result on to
     * AddressListCallback.
     */
    public void onAccepted(Object o) {
        AddressModel addressModel = new AddressModel();
        addressModel.setEmail(this.owner.owner.guestEmail);
        (new AddressTask(-1, null, this.owner.owner.activity.getApplicationContext(), addressModel, this.owner.owner.getString(R.string.list), new AddressListCallback(this))).execute();
    }

    /**
     * The progress dialog is always closed. Only rejections whose text contains the
     * tag_access_denied string trigger the logout broadcast and the dialog; any other rejection
     * ends quietly.
     */
    public void onRejected(Object o) {
        this.owner.owner.progressDialog.cancel();
        if (o != null && !TextUtils.isEmpty(o.toString()) && o.toString().contains(this.owner.owner.getString(R.string.tag_access_denied))) {
            Intent intent = new Intent("logout_broadcast");
            this.owner.owner.activity.sendBroadcast(intent);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.owner.activity);
            builder.setMessage(this.owner.owner.getString(R.string.session_expire));
            // The dialog cannot be cancelled, so the user has to press OK, which
            // LogoutDialogClickListener handles.
            builder.setCancelable(false);
            builder.setPositiveButton(this.owner.owner.getString(R.string.Ok), new LogoutDialogClickListener(this));
            AlertDialog alert11 = builder.create();
            alert11.show();
        }

    }
}
