/*
 * Handles a choice in the product sort dialog. When the network is available it stores the chosen
 * index and takes that item's sort_by value as the sort order. It then shows the main progress
 * bar, clears and reloads the product list, and reports the chosen label to analytics. When
 * offline it only shows a toast. In both cases the dialog is dismissed and the sort colour is
 * refreshed.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.SortItems;

class ProductSortDialogClickListener implements DialogInterface.OnClickListener {

    final ProductActivity activity;
    final CharSequence []labels;

    ProductSortDialogClickListener(ProductActivity activity, CharSequence []labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialog, int itemPosition) {
        CrashLogger.log("PLPg-createSortOptionDialog-setSingleChoiceItems-itemPosition-" + itemPosition);
        
        if (activity.appConfigManager.isNetworkAvailable()) {
            // Both branches end with selectedSortIndex set to itemPosition; -1 means no sort was
            // chosen before.
            if (activity.selectedSortIndex != -1) {
                String selectedSortOption = ((SortItems) activity.sortItems.get(activity.selectedSortIndex)).getId().toString();
                activity.selectedSortIndex = itemPosition;
            } else activity.selectedSortIndex = itemPosition;
            activity.sortOrder = ((SortItems) activity.sortItems.get(activity.selectedSortIndex)).getSort_by();
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.productRecyclerView.setVisibility(View.GONE);
            activity.footerProgressBar.setVisibility(View.GONE);
            activity.resetProductList();
            activity.loadProducts();

            // labels is indexed with the same position as sortItems, so the two must have the same
            // order and length.
            activity.trackSortSelection(labels[itemPosition].toString());
        } else activity.showToast(activity.getString(R.string.internet_unavailble));
        activity.sortDialog.dismiss();
        activity.updateSortColor();
    }
    
}
