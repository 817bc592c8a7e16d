package ecommerce388.android.app.activities;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The paging footer of the search results takes the whole row.
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SearchProductActivity activity;

    GridSpanSizeLookup(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return activity.adapter != null && activity.adapter.isFooterPosition(position) ? activity.layoutManager.getSpanCount() : 1;
    }
}
