package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.AddressModel;

//This listener class defines actions to be performed on Ok button click of a delete address listener
class DeleteAddressDialogListener implements DialogInterface.OnClickListener
{
    /**
     * Supplies the progress dialog, the guest email and the service link.
     */
    final MyAddressesActivity activity;
    //The address instance which need to be deleted
    final AddressModel address;
    DeleteAddressDialogListener(MyAddressesActivity activity, AddressModel address)
    {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Show the progress message
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait));
        // The progress dialog is shown before sending, so it stays up while the service handles
        // the delete.
        activity.progressDialog.show();
        //Creating data package
        Bundle data = new Bundle();
        // "TAG" carries the action name; the address goes as a Parcelable under the address_model
        // key.
        data.putString("TAG", activity.getString(R.string.delete));
        data.putString(activity.getResources().getString(R.string.guest_email), activity
                //Send the email address
                .guestEmail);
        //Pass Address instance to the bundle
        data.putParcelable(activity.getString(R.string.address_model), address);
        // Message 22 sends the bundle to the activity's service.
        activity.sendMessage(22, data);
    }
}
