package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

class SortOptionClickListener implements View.OnClickListener {
    final ProductActivity.SortOptionAdapter adapter;
    final int position;

    SortOptionClickListener(ProductActivity.SortOptionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            if (adapter.activity.appConfigManager.isConnected()) {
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
                adapter.activity.trackSortSelection(adapter.sortLabels.get(position).toString());

                if (adapter.activity.bottomSheetDialog != null && adapter.activity.bottomSheetDialog.isShowing())
                    adapter.activity.bottomSheetDialog.dismiss();
            } else {
                adapter.activity.showToast(adapter.activity.getString(R.string.internet_unavailble));
            }
            adapter.activity.updateSortColor();
        } catch (Exception ignore) {
        }

    }
}
