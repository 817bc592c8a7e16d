/*
 * Opens ProductDetailsActivity for a favorite product. If the fragment's add-to-cart button
 * currently reads the product-not-available text, the tap does nothing.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductModel;

// Handle favorite item click to open product details
class FavoriteItemClickListener implements View.OnClickListener {
    final ProfileFragment2 fragment;
    final ProductModel product;

    FavoriteItemClickListener(ProfileFragment2 fragment, ProductModel productModel) {
        this.fragment = fragment;
        this.product = productModel;
    }

    @Override
    public void onClick(View view) {
        // The check reads the button's displayed text and ignores case, so changing that string
        // resource changes when taps are blocked.
        if (!this.fragment.addToCartButton.getText().toString().equalsIgnoreCase(this.fragment.getString(R.string.product_not_available_onstore))) {
            CrashLogger.log("ProPg-layout_favorite_item-setOnClickListener-id-" + this.product.getProduct_id());
            Intent intent = new Intent(this.fragment.getContext(), ProductDetailsActivity.class);
            // The product model is passed whole as the "TAG" extra, with "ID" set to 0.
            intent.putExtra("TAG", this.product);
            intent.putExtra("ID", 0);
            this.fragment.getContext().startActivity(intent);
            // The slide transition is applied after starting the activity, so it animates this
            // launch.
            this.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
    }
}
