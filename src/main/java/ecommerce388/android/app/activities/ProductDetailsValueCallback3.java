/*
 * WebView string callback tied to the product page's web interface; it checks whether the received
 * value is empty and otherwise does not use it.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.webkit.ValueCallback;

class ProductDetailsValueCallback3 implements ValueCallback<String> {
    final ProductDetailsActivity.WebAppInterface holder;

    ProductDetailsValueCallback3(ProductDetailsActivity.WebAppInterface holder) {
        this.holder = holder;
    }

    @Override
    public void onReceiveValue(String s) {
        if (!TextUtils.isEmpty(s)) {
            s.length();
        }
    }
}
