/*
 * Item click handler for one category in CategoryAdapter. It logs the category name through
 * CrashLogger, then asks the ShopManager to open that category.
 */
package ecommerce388.android.app.adapters;

import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;
import ecommerce388.android.app.analytics.ShopManager;

import privaza.android.baselib.model.CategoryModel;

class CategoryClickListener implements CategoryAdapter.ItemClickListener {
    final CategoryAdapter adapter;
    final CategoryModel category;
    final ShopManager listener;

    CategoryClickListener(CategoryAdapter categoryAdapter, CategoryModel categoryModel, ShopManager shopManager) {
        this.adapter = categoryAdapter;
        this.category = categoryModel;
        this.listener = shopManager;
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        CrashLogger.log("CtgPg-RecyclerviewAdapterCategory-setClickListener-name-" + this.category.getCategory_name());
        // Context, categoryConfig, layoutId and sourceTag are read from the adapter at click time,
        // not copied at construction. The fifth argument is always an empty string.
        this.listener.openCategory(this.adapter.context, this.category, this.adapter.categoryConfig, this.adapter.layoutId, "", this.adapter.sourceTag);
    }
}
