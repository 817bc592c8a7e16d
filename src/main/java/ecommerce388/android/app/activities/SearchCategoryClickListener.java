package ecommerce388.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;

import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.CategoryModel;

        class SearchCategoryClickListener implements View.OnClickListener {
        final SearchProductNewActivity.SuggestionAdapter adapter;
        final CategoryModel category;
            SearchCategoryClickListener(SearchProductNewActivity.SuggestionAdapter adapter, CategoryModel category) {
                this.adapter = adapter;
                this.category = category;
            }

            @Override
            public void onClick(View v) {
                if (this.adapter.this$0.appConfigManager.isNetworkAvailable()) {
                    CrashLogger.log(this.adapter.this$0.TAG + "Category-setOnClickListener" + this.category.getCategory_name());

                    this.adapter.this$0.cartManager.saveCategory(this.adapter.this$0.getApplicationContext(), this.category, null);

                    Intent intent = new Intent(this.adapter.this$0.getApplicationContext(), ProductActivity.class);
                    intent.putExtra("ID", this.category.getCategory_id());
                    intent.putExtra(this.adapter.this$0.getString(R.string.title), this.category.getCategory_name());
                    intent.putExtra(this.adapter.this$0.getString(R.string.categorymodel), this.category);
                    this.adapter.this$0.startActivity(intent);
                } else {
                    this.adapter.this$0.showToast(this.adapter.this$0.getString(R.string.check_internet));
                }
            }
        }
