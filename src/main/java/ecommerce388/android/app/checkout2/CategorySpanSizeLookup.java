package ecommerce388.android.app.checkout2;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * In the category grid a promo banner takes the whole row, a category one column.
 */
class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final CategoryPageFragment fragment;

    CategorySpanSizeLookup(CategoryPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return fragment.adapter != null && fragment.adapter.getItemViewType(position) == 1 ? 2 : 1;
    }
}
