/*
 * Retry button handler for the customer-images screen. When connected, it hides the error view and
 * either fetches images, if AppConfig holds none, or shows the list and redraws it from the cached
 * data. When offline, it only shows a toast.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;

import app.core.AppConfig;

class RetryClickListener implements View.OnClickListener {

    final CustomerImagesFragment fragment;

    RetryClickListener(CustomerImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.networkUtils.isConnected()) {
            fragment.errorView.setVisibility(View.GONE);
            if (AppConfig.customerImages.size() == 0) {
                fragment.loadCustomerImages();
            } else {
                fragment.errorView.setVisibility(View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.adapter.notifyDataSetChanged();
            }
        } else {
            fragment.showToast(fragment.getString(R.string.internet_unavailble));
        }
    }

}
