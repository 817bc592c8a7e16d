/*
 * Keeps a reference to the search results adapter; its onClick body is empty, so clicks on the
 * attached view do nothing.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class SearchEmptyClickListener implements View.OnClickListener {

    final SearchProductActivity.ProductAdapter adapter;

    SearchEmptyClickListener(SearchProductActivity.ProductAdapter productAdapter) {
        this.adapter = productAdapter;
    }

    @Override
    public void onClick(View v) {
    }

}
