/*
 * A dialog button listener that only dismisses the dialog and leaves the CartFragment's state
 * unchanged.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DialogDismissClickListener2 implements DialogInterface.OnClickListener
{
    final CartFragment fragment;

    DialogDismissClickListener2(CartFragment cartFragment)
    {
        fragment = cartFragment;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
