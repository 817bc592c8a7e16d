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
                    if (!this.adapter.this$0.searchEditText.getText().toString().equalsIgnoreCase(this.keyword)) {
                        this.adapter.this$0.searchEditText.setText(this.keyword);

                        CrashLogger.log(this.adapter.this$0.TAG + "Keyword-setOnClickListener" + this.keyword);

                        if (this.adapter.this$0.appConfigManager.isNetworkAvailable()) {
                            this.adapter.this$0.searchEditText.setSelection(this.adapter.this$0.searchEditText.getText().length());
                            this.adapter.this$0.clearPageCache();
                            this.adapter.this$0.triggerSearch();
                        } else {
                            this.adapter.this$0.showToast(this.adapter.this$0.getString(R.string.check_internet));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
