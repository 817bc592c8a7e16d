/*
 * Retry button on the product list error screen. With a connection it hides the error, then
 * reloads the page or shows the grid it already has. Without a connection it only shows a toast.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import app.core.AppConfig;
import ecommerce388.android.app.R;

class RetryClickListener8 implements View.OnClickListener {
    final ProductListFragment fragment;

    RetryClickListener8(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (this.fragment.networkUtils.isConnected()) {
            this.fragment.errorScreen.setVisibility(View.GONE);
            // If no customer images are loaded yet, a full page call is made behind a progress
            // bar; otherwise the existing grid is shown again without a request.
            if (AppConfig.customerImages.size() == 0) {
                this.fragment.progressBar.setVisibility(View.VISIBLE);
                this.fragment.recyclerView.setVisibility(View.GONE);
                this.fragment.loadPage("page_call");
            } else {
                this.fragment.showGrid();
            }
        } else {
            this.fragment.showToast(this.fragment.getString(R.string.internet_unavailble));
        }
    }
}
