/*
 * Holds the product details activity for a second string ValueCallback; its onReceiveValue also
 * discards the incoming value.
 */
package ecommerce388.android.app.activities;

import android.webkit.ValueCallback;

class ProductDetailsValueCallbackAlt implements ValueCallback<String> {
    final ProductDetailsActivity activity;

    ProductDetailsValueCallbackAlt(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
    }
}
