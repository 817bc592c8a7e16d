/*
 * WebView client for the login screen. When a page finishes loading, it hides the loading layout
 * and shows the web view.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

class LoginWebViewClient extends WebViewClient {

	final LoginRegisterActivity activity;
	final String url;
	final RelativeLayout layout;
	final WebView webView;
	LoginWebViewClient(LoginRegisterActivity activity, String url, RelativeLayout layout, WebView webView){

		this.activity=activity;
		this.url = url;
		this.layout = layout;
		this.webView=webView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		// The URL checked against restrictedActionIds is the one given at construction, not the
		// finished page's URL; a match also shows the register button.
		if(activity.restrictedActionIds != null && activity.restrictedActionIds.size() > 0){

			if(!TextUtils.isEmpty(this.url) && activity.restrictedActionIds.contains(this.url)) {

				activity.registerButton.setVisibility(View.VISIBLE);
				layout.setVisibility(View.GONE);
			}
		}
		layout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}

}
