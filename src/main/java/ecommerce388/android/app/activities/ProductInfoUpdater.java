/*
 * Runnable that applies a JSON object to the product page. A label key sets the buy-now button
 * text, and a visible key sets hasCartButton and refreshes the variant state.
 */
package ecommerce388.android.app.activities;

import org.json.JSONObject;

class ProductInfoUpdater implements Runnable {
    final ProductDetailsActivity.WebAppInterface holder;
    final JSONObject json;

    ProductInfoUpdater(ProductDetailsActivity.WebAppInterface holder, JSONObject json) {
        this.holder = holder;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            // A null JSON changes nothing. Each key is applied only when it is present and
            // non-null, so one key can be updated without the other.
            if (this.json != null) {
                if (!this.json.isNull("label")) {
                    this.holder.activity.buyNowButton.setText(this.json.getString("label"));
                }
                if (!this.json.isNull("visible")) {
                    this.holder.activity.hasCartButton = this.json.getBoolean("visible");
                    this.holder.activity.updateVariantState(false);
                }
            }
        } catch (Exception e) {

        }
    }
}
