/*
 * Runs a search for a keyword tapped in the search suggestions. The keyword replaces the search
 * box text, and when the network is up the cached result pages are cleared and a new search
 * starts.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

import ecommerce388.android.app.analytics.CrashLogger;

        class SearchKeywordClickListener implements View.OnClickListener {
        final SearchProductNewActivity.SuggestionAdapter adapter;
        final String keyword;
            SearchKeywordClickListener(SearchProductNewActivity.SuggestionAdapter adapter, String keyword) {
                this.adapter = adapter;
                this.keyword = keyword;
            }

            @Override
            public void onClick(View v) {
                try {
                    // The comparison ignores case, so tapping "Shoes" while the box already holds
                    // "shoes" does nothing.
                    if (!this.adapter.activity.searchEditText.getText().toString().equalsIgnoreCase(this.keyword)) {
                        this.adapter.activity.searchEditText.setText(this.keyword);

                        CrashLogger.log(this.adapter.activity.TAG + "Keyword-setOnClickListener" + this.keyword);

                        if (this.adapter.activity.appConfigManager.isNetworkAvailable()) {
                            // The cursor moves to the end of the new text before the page cache is
                            // cleared and the search runs.
                            this.adapter.activity.searchEditText.setSelection(this.adapter.activity.searchEditText.getText().length());
                            this.adapter.activity.clearPageCache();
                            this.adapter.activity.triggerSearch();
                        } else {
                            // Offline the box still shows the new keyword, but no search runs; any
                            // exception in this handler is ignored.
                            this.adapter.activity.showToast(this.adapter.activity.getString(R.string.check_internet));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
