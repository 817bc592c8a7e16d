/*
 * Handles the reply to an add-address call started by AddressManager. It base64-decodes the id
 * from the result and stores both the plain id and the raw encoded id on the owner's address. It
 * then reports success through the owner, or runs a CustomerLoginHandler login first when the
 * current customer has no default address. A null result or an error goes to the owner's
 * notifyFailure.
 */
package app.checkout;

import android.util.Base64;

import ecommerce.privaza.shopify.common.SDKUtility;

import app.net.store.client.callback.ApiCallback;

import ecommerce388.android.app.R;

import c.f.a.z.sc;

import java.nio.charset.StandardCharsets;

class AddAddressCallback implements ApiCallback<sc> {

    final AddressManager owner;

    AddAddressCallback(AddressManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(sc result) {
        if (result != null) {
            String address_id = result.i().toString();
            // The id is decoded as base64 and read as UTF-8, while the raw form is stored below as
            // the encoded id, which AddressManager later sends for update and delete.
            byte[] decode = Base64.decode(address_id.getBytes(), Base64.DEFAULT);
            String address_id_decoded1 = new String(decode, StandardCharsets.UTF_8);
            // keep only the plain id: drop the mailing address prefix and any query part
            String encoded_mailing_address = owner.context.getString(R.string.encode_mailing_address);
            // When the decoded string lacks the mailing-address prefix it is used whole as the id,
            // query part included.
            if (address_id_decoded1.contains(encoded_mailing_address)) {
                String replaced = address_id_decoded1.replace(encoded_mailing_address, "");
                if (replaced.contains("?")) {
                    replaced = replaced.split("\\?")[0];
                }
                address_id_decoded1 = replaced;
            }
            owner.address.setId(address_id_decoded1);
            owner.address.setEncoded_id(result.i().toString());
            // A current customer must already be set here, since getCustomer() is dereferenced
            // directly.
            if (SDKUtility.getCustomer().defaultAddress == null ) {
                // In this branch notifySuccess is not called here; the outcome is left to
                // RefreshCallback, which receives this callback.
                CustomerLoginHandler handler =  new CustomerLoginHandler(-1, null, owner.context, owner.context.getString(R.string.list), new RefreshCallback(this));
                handler.login();
            }else {
                owner.notifySuccess();
            }
        } else {
            owner.notifyFailure("");
        }
    }

    @Override
    public void onError(Throwable e) {
        owner.notifyFailure(e.getMessage());
    }
}
