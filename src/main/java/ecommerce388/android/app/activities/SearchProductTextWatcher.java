package ecommerce388.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import ecommerce388.android.app.R;

/**
 * Starts a new search a moment after the typing stops; with no text the categories are shown again.
 */
class SearchProductTextWatcher implements TextWatcher {
    final SearchProductActivity activity;

    SearchProductTextWatcher(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.handler.removeCallbacks(activity.searchRunnable);
        activity.products.clear();
        activity.searchTag = "";
        activity.productsEnd = false;
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        activity.endText.setVisibility(View.GONE);
        if (s.length() > 0) {
            activity.closeIconView.setVisibility(View.VISIBLE);
            activity.searchIconView.setVisibility(View.GONE);
            activity.titleView2.setText(activity.getString(R.string.search_product_searching_product_message) + " \"" + s.toString().trim() + "\"");
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
            activity.categoryContainer.setVisibility(View.INVISIBLE);
            activity.handler.postDelayed(activity.searchRunnable, 600L);
        } else {
            activity.closeIconView.setVisibility(View.GONE);
            activity.searchIconView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
            activity.titleView2.setText(activity.getString(R.string.select_from_category));
            activity.recyclerView.setVisibility(View.GONE);
            activity.categoryContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
