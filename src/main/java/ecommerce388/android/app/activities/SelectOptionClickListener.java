/*
 * Applies a choice from the options dialog list. It treats holder.spanCount as the option slot,
 * clears that slot and every later one, stores the item at position there, redraws the options,
 * refreshes the variant and dismisses the dialog.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class SelectOptionClickListener implements View.OnClickListener {
    final ProductDetailsActivity.OptionAdapter holder;
    final int position;

    SelectOptionClickListener(ProductDetailsActivity.OptionAdapter optionAdapter, int i) {
        this.holder = optionAdapter;
        this.position = i;
    }

    public void onClick(View view) {
        for (int i = this.holder.spanCount; i < this.holder.activity.optionNames.length; i++) {
            this.holder.activity.optionNames[i] = "";
        }
        this.holder.activity.optionNames[this.holder.spanCount] = this.holder.items.get(this.position);
        this.holder.activity.renderOptions();
        this.holder.activity.updateVariantState(true);
        // The dialog closes only after the new choice has been applied.
        this.holder.activity.optionsDialog.dismiss();
    }
}
