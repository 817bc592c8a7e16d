/*
 * Scroll listener that passes the first visible position and the visible item count to the
 * category fragment's loadMoreIfNeeded on every scroll callback. The total item count and scroll
 * state changes are ignored, so that method alone decides when to load more.
 */
package ecommerce388.android.app.checkout2;

import android.widget.AbsListView;

class ScrollForwarder implements AbsListView.OnScrollListener {

    final CategoryFragment owner;

    ScrollForwarder(CategoryFragment categoryFragment) {
        owner = categoryFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        owner.loadMoreIfNeeded(firstVisibleItem, visibleItemCount);
    }
}
