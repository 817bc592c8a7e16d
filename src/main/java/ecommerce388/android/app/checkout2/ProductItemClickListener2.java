/*
 * Opens product details when a home grid item is tapped. It passes the whole product and a
 * scale-up animation that grows from the tapped view.
 */
package ecommerce388.android.app.checkout2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductModel;

class ProductItemClickListener2 implements View.OnClickListener {
    final HomeFragment2.ProductAdapter host;
    final ProductModel product;

    ProductItemClickListener2(HomeFragment2.ProductAdapter host, ProductModel product) {
        this.host = host;
        this.product = product;
    }

    public void onClick(View view) {
        CrashLogger.log("HomPg-gridItemHolder-setOnClickListener-id-" + this.product.getProduct_id());
        Intent intent = new Intent(this.host.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", this.product);
        // Variant id 0 is sent, unlike the cart, which sends the chosen variant's id.
        intent.putExtra("ID", 0);
        // The animation starts from the tapped view's own bounds, from (0, 0) to its width and
        // height.
        ActivityOptions activityOptions = ActivityOptions.makeScaleUpAnimation(view,0,0,view.getWidth(),view.getHeight());
        Bundle bundle = activityOptions.toBundle();
        this.host.context.startActivity(intent,bundle);

    }
}
