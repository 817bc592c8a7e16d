/*
 * WebView value callback whose onReceiveValue ignores the string it receives, so no result
 * delivered to it has any effect.
 */
package ecommerce388.android.app.activities;

import android.webkit.ValueCallback;

class ProductDetailsJsCallback implements ValueCallback<String> {
    final ProductDetailsActivity activity;

    ProductDetailsJsCallback(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String s) {

    }
}
