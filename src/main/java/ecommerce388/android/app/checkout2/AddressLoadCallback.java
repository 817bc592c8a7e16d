/*
 * Handles the outcome of the request started from a ConfirmDeleteListener, whose owner is the
 * address dialog. On success it reselects an address if the listener's address was the selected
 * one. It then reads the current addresses from CartManager rather than from the result, and
 * refreshes the adapter. With no addresses left it closes the dialog and sends the host a key
 * chosen by sourceScreen. On failure it dismisses the progress dialog and shows the failure
 * object's text as a toast.
 */
package ecommerce388.android.app.checkout2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.callback.ObjectCallback;
import app.core.CartManager;
import privaza.android.baselib.model.AddressModel;

class AddressLoadCallback implements ObjectCallback
{
    final ConfirmDeleteListener holder;

    AddressLoadCallback(ConfirmDeleteListener deleteListener)
    {
        holder=deleteListener;
    }

    @Override
    public void onAccepted(Object object)
    {
        // An empty selectedAddressId skips the reselection, since no address was selected.
        if(!TextUtils.isEmpty(holder.owner.selectedAddressId)&&holder.owner.selectedAddressId.equals(holder.address.getId())){

            //if deleted selected address, assign first available address
            holder.owner.selectDefaultAddress(false);
        }
        holder.owner.progressDialog.dismiss();
        Context context = holder.owner.activity;
        List<AddressModel> addresses = CartManager.getInstance(context).getAddresses();

        // A null list becomes an empty one, so the adapter still gets a list and the size check
        // below takes the empty branch.
        if (addresses == null) {
            addresses = new ArrayList<AddressModel>();
        }

        holder.owner.addressAdapter.setAddresses(addresses);

        if (addresses.size() == 0) {
            holder.owner.dismiss();

            // Example: sourceScreen "user_profile_page_35" fails the first equals and sends that
            // key; null or any other value sends "address_shipping_page_update_address".
            if (!TextUtils.isEmpty(holder.owner.sourceScreen) && holder.owner.sourceScreen.equals("user_profile_page")) {
                holder.owner.hostCallback.onValue("user_profile_page", null);
            } else if (!TextUtils
                    .isEmpty(holder.owner.sourceScreen) && holder.owner.sourceScreen.equals("user_profile_page_35")) {
                holder.owner.hostCallback.onValue("user_profile_page_35", null);
            } else {
                holder.owner.hostCallback.onValue("address_shipping_page_update_address", null);
            }

        }else
        {
            // With entries left, the first address becomes selected before the adapter is told to
            // redraw.
            holder.owner.selectedAddress=addresses.get(0);
            holder.owner.addressAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRejected(Object object)
    {

        holder.owner.progressDialog.dismiss();
        // A toast appears only when the failure object is non-null and its text is non-empty.
        if(object!=null&&!TextUtils.isEmpty(object.toString()))
            Toast.makeText(holder.owner.activity,object.toString(),Toast.LENGTH_SHORT).show();

    }
}
