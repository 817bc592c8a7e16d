/*
 * Drives paging of the search result list from scroll events. When the last visible row plus
 * headerCount reaches the product list size, it requests the next page, provided no load is
 * running and the end hasn't been reached. When offline, it shows an end-of-list error line and a
 * single toast instead. Scrolling back from the end clears isUpdating and hides the loading
 * indicator, so the offline toast can appear again on the next reach.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ecommerce388.android.app.R;

import app.core.ErrorReportTask;

class SearchScrollListener2 extends RecyclerView.OnScrollListener {
    final SearchProductNewActivity activity;

    SearchScrollListener2(SearchProductNewActivity searchProductNewActivity) {
        this.activity = searchProductNewActivity;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
    }

    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // Load the next page once the end of the list comes into view
        if (((LinearLayoutManager) this.activity.productListView.getLayoutManager()).findLastVisibleItemPosition() + this.activity.headerCount >= this.activity.productList.size()) {
            try {
                // These two flags stop duplicate requests while a page is loading or after the
                // last page.
                if (!this.activity.productsEnd && !this.activity.isLoading) {
                    // 0 is View.VISIBLE, so any earlier end message is hidden before a new
                    // attempt.
                    if (this.activity.productsEndText.getVisibility() == 0) {
                        this.activity.productsEndText.setVisibility(View.GONE);
                    }
                    if (this.activity.appConfigManager.isConnected()) {
                        this.activity.loadingIndicator.setVisibility(View.VISIBLE);
                        if (this.activity.productsEndText.getVisibility() == 0) {
                            this.activity.productsEndText.setVisibility(View.GONE);
                        }
                        this.activity.clearPageCache();
                        this.activity.triggerSearch();
                    } else {
                        // 8 is View.GONE, so the error text is set only when it isn't already
                        // shown.
                        if (this.activity.productsEndText.getVisibility() == 8) {
                            this.activity.productsEndText.setText(R.string.popular_product_end_error);
                            this.activity.productsEndText.setVisibility(View.VISIBLE);
                        }
                        // isUpdating makes the toast fire once per reach of the list end rather
                        // than on every scroll tick.
                        if (!this.activity.isUpdating) {
                            this.activity.showToast(this.activity.getString(R.string.check_internet));
                            this.activity.loadingIndicator.setVisibility(View.GONE);
                            this.activity.isUpdating = true;
                        }
                    }
                }
            } catch (Exception e) {
                new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SIGNATURE", SearchScrollListener2.class.getSimpleName()).execute(new String[0]);
            }
        } else {
            this.activity.isUpdating = false;
            this.activity.loadingIndicator.setVisibility(View.GONE);
        }
    }
}
