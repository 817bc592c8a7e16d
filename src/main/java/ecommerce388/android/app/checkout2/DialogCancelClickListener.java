package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DialogCancelClickListener implements DialogInterface.OnClickListener
{
    final CartFragment2 fragment;

    DialogCancelClickListener(CartFragment2 cartFragment)
    {
        fragment = cartFragment;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        fragment.refreshCart();
        dialog.dismiss();
    }
}
