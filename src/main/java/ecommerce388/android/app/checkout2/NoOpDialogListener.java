/*
 * Dialog button handler for the favorites page whose onClick takes no action at all.
 */
package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;

    NoOpDialogListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Intentionally does nothing
    }
}
