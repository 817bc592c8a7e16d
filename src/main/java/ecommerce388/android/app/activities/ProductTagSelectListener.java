/*
 * Resets option slots from position to the end, stores the tapped view's tag at position, then
 * re-renders the options and refreshes the variant state with true.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class ProductTagSelectListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final int position;

    ProductTagSelectListener(ProductDetailsActivity productDetailsActivity, int i) {
        this.activity = productDetailsActivity;
        this.position = i;
    }

    public void onClick(View view) {
        for (int i = this.position; i < this.activity.optionNames.length; i++) {
            this.activity.optionNames[i] = "";
        }
        // The view's tag must be a String, or this cast throws ClassCastException.
        this.activity.optionNames[this.position] = (String) view.getTag();
        this.activity.renderOptions();
        this.activity.updateVariantState(true);
    }
}
