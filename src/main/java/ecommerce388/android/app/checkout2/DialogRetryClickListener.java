/*
 * Calls ProfileFragment2.addWishItemToCart again for the position fixed when this listener was
 * created, with false for both flags.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DialogRetryClickListener implements DialogInterface.OnClickListener
{
    final ProfileFragment2 fragment;
    final int position;

    DialogRetryClickListener(ProfileFragment2 productFragment, int position)
    {
        this.fragment = productFragment;
        this.position = position;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        fragment.addWishItemToCart(position, false, false);
    }
}
