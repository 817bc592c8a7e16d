package ecommerce388.android.app.activities;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the next page of reviews when the list is scrolled to its end.
 */
class ProductReviewScrollListener extends RecyclerView.OnScrollListener {
    final ProductReviewActivity activity;

    ProductReviewScrollListener(ProductReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0 && !activity.loading && !activity.reachedEnd
                && activity.layoutManager.findLastVisibleItemPosition() >= activity.reviews.size() - 1) {
            if (activity.appConfigManager.isNetworkAvailable()) {
                activity.loadReviews(activity.type);
            }
        }
    }
}
