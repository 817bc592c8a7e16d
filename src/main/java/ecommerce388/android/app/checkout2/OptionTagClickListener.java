/*
 * Records the tapped option value for one position of the variant chooser and redraws the options.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

// Handle variant option tag selection
class OptionTagClickListener implements View.OnClickListener {
    final int index;
    final FavoritesFragment.VariantsChooserDialog dialog;

    OptionTagClickListener(FavoritesFragment.VariantsChooserDialog dialog, int i) {
        this.dialog = dialog;
        this.index = i;
    }

    @Override
    public void onClick(View view) {
        this.dialog.optionsContainer.removeAllViews();
        // The tapped position and every later one are cleared, while earlier choices are kept; for
        // example, tapping index 1 of three options resets positions 1 and 2.
        for (int i = this.index; i < this.dialog.selectedOptions.length; i++) {
            this.dialog.selectedOptions[i] = "";
        }
        // The value comes from the tapped view's tag, which must be a String.
        this.dialog.selectedOptions[this.index] = (String) view.getTag();
        this.dialog.renderOptions();
    }
}
