/*
 * Runnable that applies the activity's addToCartBehaviour JSON to the add-to-cart button. The
 * label is stored in addToCartText and shown, and visible sets hasBuyButton and refreshes the
 * variant state.
 */
package ecommerce388.android.app.activities;

class ProductLabelUpdater implements Runnable {
    final ProductDetailsActivity.WebAppInterface holder;

    ProductLabelUpdater(ProductDetailsActivity.WebAppInterface holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            // Without a behaviour object nothing changes. Missing or null keys are skipped one by
            // one.
            if (this.holder.activity.addToCartBehaviour != null) {
                if (!this.holder.activity.addToCartBehaviour.isNull("label")) {
                    // The label is kept on the activity as well as set on the button.
                    this.holder.activity.addToCartText = this.holder.activity.addToCartBehaviour.getString("label");
                    this.holder.activity.addToCartButton.setText(this.holder.activity.addToCartText);
                }
                if (!this.holder.activity.addToCartBehaviour.isNull("visible")) {
                    this.holder.activity.hasBuyButton = this.holder.activity.addToCartBehaviour.getBoolean("visible");
                    this.holder.activity.updateVariantState(false);
                }
            }
        } catch (Exception e) {
        }
    }
}
