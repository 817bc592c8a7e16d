/*
 * Click handler that turns on the cursor of the search activity's searchEditText whenever the view
 * it is attached to is clicked.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class SearchClickListener implements View.OnClickListener {

    final SearchProductActivity activity;
    SearchClickListener(SearchProductActivity searchProductActivity) {
      activity = searchProductActivity;
    }

    @Override
    public void onClick(View view) {
        activity.searchEditText.setCursorVisible(true);
    }
}
