/*
 * Opens ProductDetailsActivity for a product tapped in the search results, scaling the new screen
 * up from the tapped view's bounds. Unlike the product grid listener, it always sends ID 0 and
 * adds no source-page or type extras.
 */
package ecommerce388.android.app.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductModel;

class SearchProductClickListener implements View.OnClickListener {
    final SearchProductActivity.ProductAdapter adapter;
    final ProductModel product;

    SearchProductClickListener(SearchProductActivity.ProductAdapter adapter, ProductModel product) {
        this.adapter = adapter;
        this.product = product;
    }


    @Override
    public void onClick(View v) {
        CrashLogger.log(adapter.activity.TAG + "gridItemHolder-setOnClickListener" + "-id-" + product.getProduct_id());
        Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);

        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v,
                0, 0,
                v.getWidth(), v.getHeight());
        adapter.context.startActivity(intent, options.toBundle());
    }

}
