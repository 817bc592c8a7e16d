/*
 * ValueCallback for a string result, kept with its ProductDetailsWebViewClient2 owner; empty or
 * null values are skipped before the length is read.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.webkit.ValueCallback;

class WebViewValueCallback implements ValueCallback<String> {
    final ProductDetailsWebViewClient2 owner;

    WebViewValueCallback(ProductDetailsWebViewClient2 client) {
        owner = client;
    }

    @Override
    public void onReceiveValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            int i = value.length();
        }
    }
}
