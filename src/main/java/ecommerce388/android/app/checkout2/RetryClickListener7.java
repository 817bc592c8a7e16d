/*
 * Retry button handler for the home screen. When online, it hides the error view, shows progress
 * if the screen is empty and sends two requests. When offline, it keeps the error view up with the
 * check-internet message.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class RetryClickListener7 implements View.OnClickListener {
    final HomeFragment2 fragment;

    RetryClickListener7(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        CrashLogger.log("HomPg-mBtnRetry-setOnClickListener");
        if (this.fragment.networkUtils.isOnline()) {
            this.fragment.showProgressBarIfEmpty();
            this.fragment.errorView.setVisibility(View.GONE);
            this.fragment.sendRequest(2, (Bundle)null);
            // Caching is turned off after request 2 is sent and before request 18, which carries
            // an empty TAG and a SIZE of 0.
            this.fragment.productCache.setCacheEnabled(false);
            Bundle bundle = new Bundle();
            bundle.putString("TAG", "");
            bundle.putInt("SIZE", 0);
            this.fragment.sendRequest(18, bundle);
        } else {
            this.fragment.errorView.setVisibility(View.VISIBLE);
            this.fragment.errorDescription.setText(this.fragment.getResources().getString(R.string.check_internet));
        }

        // The fade runs on every tap, online or not.
        view.startAnimation(this.fragment.fadeAnimation);
    }
}
