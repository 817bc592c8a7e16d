/*
 * Sets how many grid columns each product list item takes: the footer spans the full row and every
 * other item takes one column. With a span count of 2, the footer takes 2.
 */
package ecommerce388.android.app.checkout2;

import androidx.recyclerview.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final ProductListFragment fragment;

    HeaderSpanSizeLookup(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int i) {
        return this.fragment.adapter.isFooterPosition(i) ? this.fragment.layoutManager.getSpanCount() : 1;
    }
}
