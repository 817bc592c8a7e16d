/*
 * WebView value callback tied to ProductDetailsActivity; the string it receives is dropped without
 * any effect.
 */
package ecommerce388.android.app.activities;

import android.webkit.ValueCallback;

class ProductDetailsValueCallback2
        implements ValueCallback<String> {
    final ProductDetailsActivity activity;

    ProductDetailsValueCallback2(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String data) {
    }

}
