/*
 * When this dialog button is pressed, the CartFragment sends its cart request, and then the dialog
 * is dismissed.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener
{
    final CartFragment fragment;

    DialogCancelClickListener(CartFragment cartFragment)
    {
        fragment = cartFragment;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        fragment.sendCartRequest();
        dialog.dismiss();
    }
}
