/*
 * Opens product details for one search result when its row is tapped. It passes the product model
 * under "TAG" and 0 under "ID", and the new screen scales up from the tapped view's bounds. The
 * product id is logged through CrashLogger before the screen opens.
 */
package ecommerce388.android.app.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.ProductModel;

import ecommerce388.android.app.analytics.CrashLogger;

class ProductItemClickListener implements View.OnClickListener {
    final SearchProductNewActivity.ProductAdapter holder;

    final ProductModel product;

    ProductItemClickListener(SearchProductNewActivity.ProductAdapter productAdapter, ProductModel productModel) {
        this.holder = productAdapter;
        this.product = productModel;
    }

    public void onClick(View view) {
        CrashLogger.log(this.holder.activity.TAG + "listItemHolder-setOnClickListener-id-" + this.product.getProduct_id());
        Intent intent = new Intent(this.holder.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", this.product);
        intent.putExtra("ID", 0);
        // The scale-up starts at the view's own top-left (0, 0) and covers its full width and
        // height.
        this.holder.context.startActivity(intent, ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
    }
}
