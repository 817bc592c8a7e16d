/*
 * Applies the sort option at a row position in ProductActivity's sort sheet. Online, it stores the
 * position as selectedSortIndex and copies that item's sort_by into sortOrder. It then shows the
 * spinner, hides the list and footer spinner, resets and reloads the products, tracks the choice,
 * and closes the sheet if it is showing. Offline, it only shows a toast. Sort colours are
 * refreshed in both cases, and exceptions are swallowed.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

class SortOptionClickListener implements View.OnClickListener {
    final ProductActivity.CategoryListAdapter adapter;
    final int position;

    SortOptionClickListener(ProductActivity.CategoryListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            if (adapter.activity.appConfigManager.isConnected()) {
                // Both branches store the position. With an earlier selection, that item's id is
                // read first, so an out-of-range old index throws before the new index is stored.
                if (adapter.activity.selectedSortIndex != -1) {
                    adapter.activity.sortItems.get(adapter.activity.selectedSortIndex).getId().toString();
                    adapter.activity.selectedSortIndex = position;
                } else {
                    adapter.activity.selectedSortIndex = position;
                }
                adapter.activity.sortOrder = adapter.activity.sortItems.get(adapter.activity.selectedSortIndex).getSort_by();
                adapter.activity.progressBar.setVisibility(View.VISIBLE);
                adapter.activity.productRecyclerView.setVisibility(View.GONE);
                adapter.activity.footerProgressBar.setVisibility(View.GONE);
                adapter.activity.resetProductList();
                adapter.activity.loadProducts();
                // Tracking uses the adapter's own list entry at this position, not the sortItems
                // entry.
                adapter.activity.trackSortSelection(adapter.list.get(position).toString());

                // The sheet stays open when the device is offline, because only this branch
                // dismisses it.
                if (adapter.activity.sortSheetDialog != null && adapter.activity.sortSheetDialog.isShowing())
                    adapter.activity.sortSheetDialog.dismiss();
            } else {
                adapter.activity.showToast(adapter.activity.getString(R.string.internet_unavailble));
            }
            adapter.activity.updateSortColor();
        } catch (Exception ignore) {
        }

    }
}
