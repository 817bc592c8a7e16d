/*
 * Runnable that calls the search activity's searchIfOnline when run, so a search can be posted to
 * run later.
 */
package ecommerce388.android.app.activities;

class SearchProductRefreshRunnable implements Runnable {

    final SearchProductActivity activity;

    SearchProductRefreshRunnable(SearchProductActivity searchproductactivity)
    {
        activity = searchproductactivity;
    }
    @Override
    public void run() {
        activity.searchIfOnline();
    }
}
