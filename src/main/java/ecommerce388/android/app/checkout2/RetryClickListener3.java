/*
 * Retry button for the home screen's error view. With a network available, it hides the error,
 * shows the list again and refetches using the config captured at construction. Without a network,
 * it shows the check-internet error instead.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import org.json.JSONObject;

class RetryClickListener3 implements View.OnClickListener {
    final HomeFragment fragment;
    final JSONObject config;

    RetryClickListener3(HomeFragment fragment, JSONObject jSONObject) {
        this.fragment = fragment;
        this.config = jSONObject;
    }

    @Override
    public void onClick(View view) {
        try {
            CrashLogger.log(this.fragment.logTag + "mBtnRetry-setOnClickListener");
            if (this.fragment.networkUtils.isNetworkAvailable()) {
                this.fragment.errorView.setVisibility(View.GONE);
                this.fragment.recyclerView.setVisibility(View.VISIBLE);
                this.fragment.fetchConfig(this.config);
            } else {
                this.fragment.showError(this.fragment.getString(R.string.check_internet));
            }
        } catch (Exception e) {
        }
        // The fade animation plays on every tap, whether or not a fetch started.
        view.startAnimation(this.fragment.fadeAnimation);
    }
}
