/*
 * Opens ProductDetailsActivity for a product tapped in the ProductActivity grid, with a scale-up
 * animation from the tapped view. It passes the product, a source-page label, and the variant id
 * chosen by the adapter's getVariantId.
 */
package ecommerce388.android.app.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductModel;

class ProductGridClickListener implements View.OnClickListener {
    final ProductActivity.ProductAdapter holder;
    final ProductModel product;

    ProductGridClickListener(ProductActivity.ProductAdapter holder, ProductModel product) {
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log("PLPg-gridItemHolder-setOnClickListener" + "-id-" + product.getProduct_id());
        Intent intent = new Intent(holder.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        // TYPE is added only when the listing has a source tag and a layout model whose type is
        // one specific string and whose extra details are not empty. The null check comes before
        // the layout model is used.
        if (!TextUtils.isEmpty(holder.activity.sourceTag) && holder.activity.layoutModel != null && holder.activity.layoutModel.getType().equals("limespot") && !TextUtils.isEmpty(holder.activity.layoutModel.getExtra_details())) {
            intent.putExtra("TYPE", String.valueOf(holder.activity.layoutModel.getExtra_details()));
        }
        intent.putExtra("SOURCE PAGE", holder.activity.getString(R.string.tag_analytics_productlisting));
        intent.putExtra("ID", holder.getVariantId(product));


        // The animation starts from the tapped view's own bounds, at offset 0,0 with its full
        // width and height.
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view,
                0, 0,
                view.getWidth(), view.getHeight());
        holder.context.startActivity(intent, options.toBundle());
    }
}
