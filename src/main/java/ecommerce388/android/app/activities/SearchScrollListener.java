/*
 * Drives paging of search results as the RecyclerView scrolls. Near the end of the list, it asks
 * the activity to search for more when results remain, no search is running and the network is up.
 * Offline, it shows an end-of-list error text, and shows a toast once. Scrolling back from the end
 * clears the pending flag and hides the spinner. Exceptions go to ErrorReportTask.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ErrorReportTask;

import ecommerce388.android.app.R;

class SearchScrollListener extends RecyclerView.OnScrollListener {

    final SearchProductActivity activity;

    SearchScrollListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Load the next page once the list is within three items of its end
        if (activity.layoutManager.findLastVisibleItemPosition() + 3 >= activity.products.size()) {

            try {
                // productsEnd and searching prevent repeat requests once results are exhausted or
                // while a search is in flight.
                if (!activity.productsEnd && !activity.searching) {
                    if (activity.endText.getVisibility() == View.VISIBLE) {
                        activity.endText.setVisibility(View.GONE);
                    }
                    if (activity.appConfigManager.isNetworkAvailable()) {
                        activity.loadingProgress.setVisibility(View.VISIBLE);
                        if (activity.endText.getVisibility() == View.VISIBLE) {
                            activity.endText.setVisibility(View.GONE);
                        }
                        activity.searchIfOnline();
                    } else {
                        // The error text is set only while it is hidden, so it is not rewritten on
                        // every scroll event.
                        if (activity.endText.getVisibility() == View.GONE) {
                            activity.endText.setText(R.string.popular_product_end_error);
                            activity.endText.setVisibility(View.VISIBLE);
                        }
                        // requestPending limits the offline toast to one showing until the user
                        // scrolls back from the end, where the else branch resets it.
                        if (!activity.requestPending) {
                            activity.showToast(activity.getString(R.string.check_internet));
                            activity.loadingProgress.setVisibility(View.GONE);
                            activity.requestPending = true;
                        }
                    }
                }
            } catch (Exception e) {
                // The failure is reported with this class's simple name as its source.
                new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", SearchScrollListener.class.getSimpleName()).execute();
            }
        } else {
            activity.requestPending = false;
            activity.loadingProgress.setVisibility(View.GONE);
        }

    }
}
