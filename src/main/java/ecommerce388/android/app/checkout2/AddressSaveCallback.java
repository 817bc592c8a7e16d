/*
 * Handles the result of saving an address from the address form. On success it closes the progress
 * dialog and shows a confirmation toast. It then reports the address to the form's callback under
 * a key chosen by sourceScreen and dismisses the form, sending the returned object when present
 * and otherwise the locally built AddressModel. On rejection it closes the progress dialog. An
 * access-denied message broadcasts a logout and shows a session-expired dialog, and any other
 * message is shown as a toast.
 */
package ecommerce388.android.app.checkout2;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import ecommerce388.android.app.R;

import app.callback.ObjectCallback;

import privaza.android.baselib.model.AddressModel;

class AddressSaveCallback implements ObjectCallback {
    final AddressFormFragment fragment;
    final AddressModel address;

    AddressSaveCallback(AddressFormFragment fragment, AddressModel address) {
        this.fragment = fragment;
        this.address = address;
    }

    @Override
    public void onAccepted(Object object) {

        fragment.progressDialog.cancel();
        fragment.showToast(fragment.getResources().getString(R.string.address_add_message));

        // Routing example: "checkout_credit_card_page" maps to
        // "credit_card_page_update_billing_address". The four user-profile values are passed on as
        // their own key, so "user_profile_page_35" gives onValue("user_profile_page_35", object).
        // Anything else, including a null or empty sourceScreen, maps to
        // "address_shipping_page_update_address".
        if (!TextUtils.isEmpty(fragment.sourceScreen) && fragment.sourceScreen.equals("checkout_credit_card_page")) {

            if (object != null) {
                fragment.callback.onValue("credit_card_page_update_billing_address", object);
            } else {
                fragment.callback.onValue("credit_card_page_update_billing_address", this.address);
            }

        } else if (!TextUtils.isEmpty(fragment.sourceScreen) && (fragment.sourceScreen.equals("user_profile_page") || (fragment.sourceScreen.equals("user_profile_page_update_address")))) {

            if (object != null) {
                fragment.callback.onValue(fragment.sourceScreen, object);
            } else {
                fragment.callback.onValue(fragment.sourceScreen, this.address);
            }

        }

        else if (!TextUtils.isEmpty(fragment.sourceScreen) && fragment.sourceScreen.equals("user_profile_page_35")) {

            if (object != null) {
                fragment.callback.onValue(fragment.sourceScreen, object);
            } else {
                fragment.callback.onValue(fragment.sourceScreen, this.address);
            }

        } else if (!TextUtils.isEmpty(fragment.sourceScreen) && fragment.sourceScreen.equals("user_profile_page_update_address_35")) {

            if (object != null) {
                fragment.callback.onValue(fragment.sourceScreen, object);
            } else {
                fragment.callback.onValue(fragment.sourceScreen, this.address);
            }

        } else {

            if (object != null) {
                fragment.callback.onValue("address_shipping_page_update_address", object);
            } else {
                fragment.callback.onValue("address_shipping_page_update_address", this.address);
            }
        }

        // The form is dismissed only after the callback has been handed the address.
        fragment.dismiss();


    }

    @Override
    public void onRejected(Object object) {

        fragment.progressDialog.cancel();

        // A null or empty rejection object only closes the progress dialog, with no message shown.
        if (object != null && !TextUtils.isEmpty(object.toString())) {

            String errorMessage = object.toString();

            // Matched as a substring of the error text against the localized access-denied tag
            // string.
            if (errorMessage.contains(fragment.getString(R.string.tag_access_denied))) {


                // The logout broadcast goes out before the dialog appears, and the dialog's OK
                // button is handled by LogoutClickListener2, which is given this callback.
                Intent intent1 = new Intent("logout_broadcast");
                fragment.activity.sendBroadcast(intent1);

                AlertDialog.Builder builder1 = new AlertDialog.Builder(fragment.activity);
                builder1.setMessage(fragment.getString(R.string.session_expire));
                // The dialog is not cancelable, so it can only be closed through its OK button.
                builder1.setCancelable(false);
                builder1.setPositiveButton(fragment.getString(R.string.Ok), new LogoutClickListener2(this));
                AlertDialog alert11 = builder1.create();
                alert11.show();

            } else {
                fragment.showToast(errorMessage);
            }

        }

    }

}
