/*
 * Handles the result of reloading the address list for the address dialog, which it reaches
 * through two owner hops from the held DeleteAddressCallback. A non-empty list is stored, an
 * address is reselected and a new adapter is set on the list view. An empty list makes the host
 * update the shipping address page and closes the dialog. The progress dialog is cancelled on
 * success and failure alike.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import app.callback.ObjectCallback;
import privaza.android.baselib.model.AddressModel;

class AddressListCallback implements ObjectCallback
{
    final DeleteAddressCallback holder;

    AddressListCallback(DeleteAddressCallback address)
    {
        holder=address;
    }

    @Override
    public void onAccepted(Object object)
    {
        // Cancelled before any check, so the dialog closes even when the result is null and
        // nothing else changes.
        holder.owner.owner.progressDialog.cancel();
        if (object != null) {
            holder.owner.owner.addresses = (ArrayList<AddressModel>) object;
            // The list is stored before this check, so an empty list still replaces the old one
            // before the else branch closes the dialog.
            if (holder.owner.owner.addresses != null && holder.owner.owner.addresses.size() > 0) {

                // if deleted selected address, assign first available address
                if(!TextUtils.isEmpty(holder.owner.owner.selectedAddressId)&&holder.owner.owner.selectedAddressId.equals(holder.owner.address.getId())){
                    holder.owner.owner.selectDefaultAddress(false);
                }
                // selectedAddress is set to the first entry whether or not the branch above ran.
                holder.owner.owner.selectedAddress = holder.owner.owner.addresses.get(0);
                // AddressAdapter is an inner class of the dialog, so it is created through the
                // dialog instance.
                holder.owner.owner.addressAdapter = holder.owner.owner.new AddressAdapter(holder.owner.owner.addresses);
                holder.owner.owner.addressList.setAdapter(holder.owner.owner.addressAdapter);
                holder.owner.owner.addressList.setVisibility(View.VISIBLE);
                holder.owner.owner.progressBar.setVisibility(View.GONE);
            } else {
                holder.owner.owner.hostCallback.onValue("address_shipping_page_update_address", null);
                holder.owner.owner.dismiss();
            }
        }
    }

    @Override
    public void onRejected(Object object)
    {
        holder.owner.owner.progressDialog.cancel();
    }
}
