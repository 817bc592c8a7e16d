/*
 * Favorites dialog button that calls moveToCart for the stored position with both boolean flags
 * false.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;
    final int position;

    RetryDialogListener(FavoritesFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The position is fixed when the listener is built, so it names the item the dialog was
        // created for.
        fragment.moveToCart(position, false, false);
    }
}
