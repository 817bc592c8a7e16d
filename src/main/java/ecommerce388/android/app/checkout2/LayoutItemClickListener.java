/*
 * Handles a tap on a home-screen layout row by opening ProductActivity for that layout's category.
 * Each tap sends the category model, the title and the layout id. Rows of view type 8 also get a
 * LIMESPOT tag, a field-by-field copy of the LayoutModel and an analytics source-page value.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductActivity;

import privaza.android.baselib.model.LayoutModel;

class LayoutItemClickListener implements View.OnClickListener {
    final HomeFragment.HomeAdapter fragmentHolder;
    final LayoutModel layoutModel;
    final RecyclerView.ViewHolder viewHolder;

    LayoutItemClickListener(HomeFragment.HomeAdapter holder1, LayoutModel layoutModel, RecyclerView.ViewHolder vh){
        this.fragmentHolder = holder1;
        this.layoutModel = layoutModel;
        this.viewHolder = vh;
    }

    @Override
    public void onClick(View v) {
        Intent productsIntent = new Intent(fragmentHolder.homeFragment.activity, ProductActivity.class);
        productsIntent.putExtra(fragmentHolder.homeFragment.getString(R.string.categorymodel), layoutModel.getCategoryModel());
        productsIntent.putExtra(fragmentHolder.homeFragment.getString(R.string.title), layoutModel.getName());
        productsIntent.putExtra("ID", layoutModel.getId());
        // The view type is read from the holder at click time, so the extras follow whatever type
        // the adapter assigned to this row.
        if (viewHolder.getItemViewType() == 8){
            productsIntent.putExtra("TAG", "LIMESPOT");
            // Builds a new LayoutModel holding only the ten fields set below and sends that under
            // the LIMESPOT key. Any other field of the row's model keeps the new object's default
            // value.
            LayoutModel layout = new LayoutModel();
            layout.setLimit(layoutModel.getLimit());
            layout.setType(layoutModel.getType());
            layout.setOriginalLimit(layoutModel.getOriginalLimit());
            layout.setId(layoutModel.getId());
            layout.setLayout_id(layoutModel.getLayout_id());
            layout.setName(layoutModel.getName());
            layout.setExtra_details(layoutModel.getExtra_details());
            layout.setCategoryModel(layoutModel.getCategoryModel());
            layout.setPosition(layoutModel.getPosition());
            layout.setTimer(layoutModel.getTimer());
            productsIntent.putExtra("LIMESPOT", layout);
            productsIntent.putExtra("SOURCE PAGE", fragmentHolder.homeFragment.getString(R.string.tag_analytics_home));
        }
        // The Intent is created with homeFragment.activity, but the transition is applied through
        // getActivity(). Both must be non-null for the click to complete.
        fragmentHolder.homeFragment.startActivity(productsIntent);
        fragmentHolder.homeFragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
