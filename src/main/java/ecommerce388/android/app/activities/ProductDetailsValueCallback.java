/*
 * Holds the product details activity for a string ValueCallback whose onReceiveValue ignores the
 * value it receives.
 */
package ecommerce388.android.app.activities;

import android.webkit.ValueCallback;

class ProductDetailsValueCallback implements ValueCallback<String> {
    final ProductDetailsActivity activity;

    ProductDetailsValueCallback(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
    }
}
