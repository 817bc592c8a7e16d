/*
 * Clears the search text on SearchProductActivity and swaps the close icon back for the search
 * icon.
 */
package ecommerce388.android.app.activities;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener {

    final SearchProductActivity activity;

    SearchClearClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
        activity.closeIconView.setVisibility(View.GONE);
        activity.searchIconView.setVisibility(View.VISIBLE);
    }
    
}
