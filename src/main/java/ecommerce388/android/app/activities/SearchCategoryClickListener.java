/*
 * Opens the product list for a category tapped in the search suggestions. With a network
 * connection it logs a crash breadcrumb, records the category click through the cart manager, and
 * starts ProductActivity with the category id, name and whole model. Offline it only shows the
 * check-internet toast.
 */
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
                if (this.adapter.activity.appConfigManager.isNetworkAvailable()) {
                    CrashLogger.log(this.adapter.activity.TAG + "Category-setOnClickListener" + this.category.getCategory_name());

                    this.adapter.activity.cartManager.trackCategoryClick(this.adapter.activity.getApplicationContext(), this.category, null);

                    Intent intent = new Intent(this.adapter.activity.getApplicationContext(), ProductActivity.class);
                    // The id travels under the literal key "ID", while title and model use keys
                    // from string resources; ProductActivity must read the same keys.
                    intent.putExtra("ID", this.category.getCategory_id());
                    intent.putExtra(this.adapter.activity.getString(R.string.title), this.category.getCategory_name());
                    intent.putExtra(this.adapter.activity.getString(R.string.categorymodel), this.category);
                    this.adapter.activity.startActivity(intent);
                } else {
                    this.adapter.activity.showToast(this.adapter.activity.getString(R.string.check_internet));
                }
            }
        }
