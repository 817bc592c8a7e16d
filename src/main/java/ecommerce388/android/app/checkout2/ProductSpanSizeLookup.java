/*
 * Gives each grid position its span width. Header and footer rows take the layout manager's whole
 * span count and every product cell takes one; with 2 spans, a header returns 2 and a product
 * returns 1.
 */
package ecommerce388.android.app.checkout2;

import androidx.recyclerview.widget.GridLayoutManager;

class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HomeFragment2 fragment;

    ProductSpanSizeLookup(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    // header and footer rows span the full width
    @Override
    public int getSpanSize(int position) {
        return this.fragment.productAdapter.isHeaderPosition(position) || this.fragment.productAdapter.isFooterPosition(position) ? this.fragment.gridLayoutManager.getSpanCount() : 1;
    }
}
