/*
 * Gives footer rows the full grid width and one column to every other position. With a span count
 * of 2, the footer takes 2 columns.
 */
package ecommerce388.android.app.activities;

import androidx.recyclerview.widget.GridLayoutManager;

class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ProductActivity activity;

    ProductSpanSizeLookup(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return (activity.adapter.isFooterPosition(position)
                ? activity.gridLayoutManager.getSpanCount()
                : 1);
    }
}
