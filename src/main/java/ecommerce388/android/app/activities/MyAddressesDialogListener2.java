/*
 * Handles a dialog button click by doing nothing, so the button has no effect beyond what the
 * dialog itself does on any click.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

/**
 * Dialog listener which does nothing on click.
 */
class MyAddressesDialogListener2 implements DialogInterface.OnClickListener
{
    final MyAddressesActivity activity;
    MyAddressesDialogListener2(MyAddressesActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
