/*
 * Runnable that clears the search activity's page cache and then triggers a new search, in that
 * order.
 */
package ecommerce388.android.app.activities;

class SearchRefreshTask implements Runnable {
    final SearchProductNewActivity activity;

    SearchRefreshTask(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.clearPageCache();
        this.activity.triggerSearch();
    }
}
