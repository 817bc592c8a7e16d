package ecommerce388.android.app;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.LinkedHashMap;

import privaza.android.baselib.model.CategoryModel;

class CategoryClickListener implements View.OnClickListener {

    final MainMenuTypeThree.DrawerMenuAdapter adapter;
    final CategoryModel model;
    final LinkedHashMap<String, String> categoryTag;
    final int position;
    final MainMenuTypeThree.DrawerMenuAdapter.DrawerMenuViewHolder holder;

    CategoryClickListener(MainMenuTypeThree.DrawerMenuAdapter adapter, CategoryModel model, LinkedHashMap<String, String> categoryTag,
                          int position, MainMenuTypeThree.DrawerMenuAdapter.DrawerMenuViewHolder holder) {
        this.adapter = adapter;
        this.model = model;
        this.categoryTag = categoryTag;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (model.getSubCategorieLayoutModels() != null && adapter.theme.getSubmenu_levels() > adapter.submenuDepth) {
            if (holder.subList.getVisibility() == View.VISIBLE) {
                holder.subList.setVisibility(View.GONE);
            } else {
                MainMenuTypeThree activity = (MainMenuTypeThree) adapter.context;
                holder.subList.setLayoutManager(new LinearLayoutManager(adapter.context));
                holder.subList.setAdapter(activity.new DrawerMenuAdapter(adapter.context, model.getSubCategorieLayoutModels(), "sub",
                        adapter.submenuDepth + 1, adapter.theme, adapter.categoryConfig, model, adapter.parentTag));
                holder.subList.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.openCategory(adapter.context, model, adapter.categoryConfig);
        }
    }
}
