/*
 * Dialog button handler that closes both the owner's fragment and the dialog itself.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

import ecommerce388.android.app.analytics.CrashLogger;

class LogoutClickListener2 implements DialogInterface.OnClickListener{
    final AddressSaveCallback owner;

    LogoutClickListener2(AddressSaveCallback owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CrashLogger.log("Base-logout-setOnClickListener");
        // The fragment is dismissed first, then the dialog that raised the click.
        owner.fragment.dismiss();
        dialogInterface.dismiss();
    }
}
