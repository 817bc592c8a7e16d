/*
 * Receives the string result of a script evaluated in a WebView on the product details screen. The
 * non-empty check leads to no action.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.webkit.ValueCallback;

class ProductDetailsScriptCallback implements ValueCallback<String> {
	final ProductDetailsActivity activity;
	
	ProductDetailsScriptCallback(ProductDetailsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceiveValue(String s) {
		if(!TextUtils.isEmpty(s) && s.length() > 0)
		{
		}
	}
}
