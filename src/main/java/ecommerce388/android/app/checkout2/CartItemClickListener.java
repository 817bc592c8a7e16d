/*
 * Opens the product details screen for a tapped cart row, passing that row's product and variant.
 * It logs the tap first, then starts the details activity from the adapter's fragment with a slide
 * transition.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

class CartItemClickListener implements View.OnClickListener {
    final CartFragment.CartAdapter owner;
    final ProductModel product;
    final ShoppingCartItem item;

    CartItemClickListener(CartFragment.CartAdapter owner, ProductModel product, ShoppingCartItem item) {
        this.owner = owner;
        this.product = product;
        this.item = item;
    }

    public void onClick(View view) {
        CrashLogger.log("CarPg-cartViewHolder-mainRelativeLayout-setOnClickListener-id-" + this.product.getProduct_id());
        Intent intent = new Intent(this.owner.fragment.getActivity(), ProductDetailsActivity.class);
        // Only the id and title are copied into a fresh model, so the details screen gets a light
        // product and not the cart's full copy.
        ProductModel product = new ProductModel();
        product.setProduct_id(this.product.getProduct_id());
        product.setTitle(this.product.getTitle());
        intent.putExtra("TAG", product);
        // The cart line's variant id goes along, unlike the home grid, which sends 0.
        intent.putExtra("ID", this.item.getVariant_id());
        this.owner.fragment.startActivity(intent);
        // Runs after startActivity so the slide animation applies to the transition just started.
        this.owner.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,R.anim.shopify_left_out);
    }
}
