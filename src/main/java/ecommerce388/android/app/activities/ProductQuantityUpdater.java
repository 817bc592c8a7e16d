/*
 * Runnable that writes a given text into the product page's add-to-cart quantity field, but only
 * while the activity's isLiked flag is true. The catch discards any exception, such as a missing
 * view or a failed cast, without telling the user.
 */
package ecommerce388.android.app.activities;

import android.widget.EditText;

import ecommerce388.android.app.R;

class ProductQuantityUpdater implements Runnable {
    final ProductDetailsActivity.WebAppInterface holder;
    final String text;

    ProductQuantityUpdater(ProductDetailsActivity.WebAppInterface holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        try {
           if(holder.activity.isLiked) {
               ((EditText) holder.activity.findViewById(R.id.product_item_addtocart_total_quantity)).setText(text);
           }
        } catch (Exception e) {
        }
    }
}
