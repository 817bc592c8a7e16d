/*
 * Opens ProductDetailsActivity for the tapped product with a scale-up animation that starts from
 * the tapped view, and logs the product id first. When the row's layout type is "limespot", the
 * intent also gets the layout's extra details as TYPE and the home page analytics tag as SOURCE
 * PAGE.
 */
package ecommerce388.android.app.checkout2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductModel;

class ProductClickListener implements View.OnClickListener {

  final HomeFragment.ProductRowAdapter holder;
  final ProductModel product;

  ProductClickListener(HomeFragment.ProductRowAdapter holder, ProductModel product) {
    this.holder = holder;
    this.product = product;
  }

  public void onClick(View view) {
    CrashLogger.log(this.holder.homeFragment.logTag + "gridItemHolder-setOnClickListener-id-" + this.product.getProduct_id());
    Intent intent = new Intent(this.holder.homeFragment.activity.getApplicationContext(), ProductDetailsActivity.class);
    // The product model itself is passed under the TAG extra.
    intent.putExtra("TAG", this.product);
    if (this.holder.layoutModel.getType().equals("limespot")) {
      if (!TextUtils.isEmpty(this.holder.layoutModel.getExtra_details())) {
        // Added only when extra details are not empty.
        intent.putExtra("TYPE", String.valueOf(this.holder.layoutModel.getExtra_details()));
      }

      intent.putExtra("SOURCE PAGE", this.holder.homeFragment.getString(R.string.tag_analytics_home));
    }

    // ID is always 0 for taps from this list.
    intent.putExtra("ID", 0);
    // The animation grows from the view's own bounds, from its top-left corner at its full width
    // and height.
    Bundle options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
    this.holder.homeFragment.activity.startActivity(intent, options);
  }
}
