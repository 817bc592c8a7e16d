/*
 * Handles a tap on an option value in the variant chooser: it empties optionsLayout, records the
 * tapped value at this option's index, and calls populateOptions to rebuild the list.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class OptionClickListener implements View.OnClickListener {
    final ProfileFragment2.VariantsChooserDialog holder;
    final int index;

    OptionClickListener(ProfileFragment2.VariantsChooserDialog holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    public void onClick(View view) {
        this.holder.optionsLayout.removeAllViews();
        String[] selectedValues = this.holder.selectedValues;
        int start = this.index;

        // Clear this option and every option after it before applying the new choice
        for(int i = start; i < selectedValues.length; ++i) {
            selectedValues[i] = "";
        }

        // The tapped view's tag holds the value. For example, with three options and index 1, the
        // selections become the first value, the tag, and "".
        this.holder.selectedValues[start] = (String)view.getTag();
        this.holder.populateOptions();
    }
}
