/*
 * Dialog button handler for LoginRegisterActivity that only dismisses the clicked dialog and
 * leaves the activity untouched.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener
{
    final LoginRegisterActivity activity;

    DismissDialogListener3(final LoginRegisterActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialogInterface,final int n)
    {
        dialogInterface.dismiss();
    }
}
