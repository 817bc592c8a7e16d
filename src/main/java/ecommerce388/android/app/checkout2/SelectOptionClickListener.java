/*
 * Sets one option of the variant chooser from the tapped view's tag, then has the dialog redraw
 * its product info.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class SelectOptionClickListener implements android.view.View.OnClickListener {
    final HomeFragment2.ProductAdapter.VariantChooserDialog dialog;
    final int position;

    SelectOptionClickListener(HomeFragment2.ProductAdapter.VariantChooserDialog variantchooserdialog, int i) {
        dialog = variantchooserdialog;
        position = i;
    }

    @Override
    public void onClick(View view) {
        dialog.optionsContainer.removeAllViews();
        // Every entry from position onward is cleared. For example, with three options and
        // position 1, entries 1 and 2 are emptied before entry 1 gets the tag.
        for (int i = position; i < dialog.selectedValues.length; i++)
            dialog.selectedValues[i] = "";

        dialog.selectedValues[position] = (String) view.getTag();
        dialog.populateProductInfo();
    }
}
