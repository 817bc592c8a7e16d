/*
 * Dialog button handler tied to a DeleteAddressCallback that logs the tap, dismisses the address
 * dialog two owner hops away, and then dismisses the alert dialog that was clicked.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

import ecommerce388.android.app.analytics.CrashLogger;

class LogoutDialogClickListener implements DialogInterface.OnClickListener
{
    final DeleteAddressCallback holder;

    LogoutDialogClickListener(DeleteAddressCallback deleteAddressCallback)
    {
        holder=deleteAddressCallback;
    }

    @Override
    public void onClick(DialogInterface alertDialog, int i)
    {
        CrashLogger.log("Base-logout-setOnClickListener");

        holder.owner.owner.dismiss();
        alertDialog.dismiss();
    }
}
