/*
 * The variant chooser's cancel button sets the fragment's pending add position to -1, then cancels
 * the dialog.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class CancelVariantClickListener implements View.OnClickListener {
    final FavoritesFragment.VariantsChooserDialog dialog;

    CancelVariantClickListener(FavoritesFragment.VariantsChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.mFragment.pendingAddPosition = -1;
        this.dialog.cancel();
    }
}
