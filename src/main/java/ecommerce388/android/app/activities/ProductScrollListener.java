/*
 * Triggers loading more products as the list scrolls. On each scroll it checks how close the last
 * visible row is to the end of the loaded products; when close, it asks the activity to load the
 * next page or, if offline, shows a footer message and a single toast.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ErrorReportTask;
import ecommerce388.android.app.R;

class ProductScrollListener extends RecyclerView.OnScrollListener {
    final ProductActivity activity;


    ProductScrollListener(ProductActivity productactivity) {
        activity = productactivity;
    }

    public void onScrollStateChanged(RecyclerView recyclerview, int i) {
        super.onScrollStateChanged(recyclerview, i);
    }

    public void onScrolled(RecyclerView recyclerview, int i, int j) {
        super.onScrolled(recyclerview, i, j);
        if(activity.gridMode) {
            // The parameter i is reused to hold the last visible position plus a look-ahead of 3,
            // taken from whichever layout manager matches the current grid or list mode.
            i = activity.gridLayoutManager.findLastVisibleItemPosition() + 3;
        } else {
            i = activity.listLayoutManager.findLastVisibleItemPosition() + 3;
        }
        // Example: with 20 products loaded, last visible position 17 gives 20 >= 20 and triggers a
        // load, while position 16 gives 19 and resets the footer instead.
        if(i >= activity.products.size()) {

            try {
                // Nothing is requested while the activity's loading flag is set or once
                // productsEnd is set.
                if(!activity.loading && !activity.productsEnd) {
                    if(activity.footerEndText.getVisibility() == View.VISIBLE) {
                        activity.footerEndText.setVisibility(View.GONE);
                    }

                    if(activity.appConfigManager.isConnected()) {
                        // The footer progress bar is shown only when there are products above it;
                        // with an empty list it stays as it was.
                        if(activity.products.size() > 0) {
                            activity.footerProgressBar.setVisibility(View.VISIBLE);
                        }

                        if(activity.footerEndText.getVisibility() == View.VISIBLE) {
                            activity.footerEndText.setVisibility(View.GONE);
                        }
                        activity.loadProducts();
                    } else {

                        activity.footerProgressBar.setVisibility(View.GONE);
                        activity.footerEndText.setText(R.string.popular_product_end_error);
                        activity.footerEndText.setVisibility(View.VISIBLE);
                        // networkErrorShown limits the offline toast to one each time the end is
                        // approached; scrolling back away from the end clears the flag.
                        if(!activity.networkErrorShown) {
                            activity.showToast(activity.getString(R.string.check_internet));
                            activity.networkErrorShown = true;
                        }
                    }
                }

            }
            catch(Exception exception) {
                exception.printStackTrace();
                new ErrorReportTask(activity, exception, "1080", "YOUR_ERROR_REPORT_KEY", ProductScrollListener.class.getSimpleName()).execute(new String[0]);
            }
            return;
        } else {
            activity.networkErrorShown = false;
            activity.footerProgressBar.setVisibility(View.GONE);
            return;
        }
    }

}
