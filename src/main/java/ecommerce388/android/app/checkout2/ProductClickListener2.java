/*
 * Opens product details from a wishlist row. Unless the row's add-to-cart button shows the
 * not-available text, it starts ProductDetailsActivity with the row's product under TAG and ID 0,
 * using the adapter's context, and plays a slide transition on the profile fragment's activity.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductDetailsActivity;

import privaza.android.baselib.model.ProductModel;

class ProductClickListener2 implements View.OnClickListener {
    final ProfileFragment2.WishListAdapter wishListAdapter;
    final ProfileFragment2.WishListAdapter.WishListViewHolder holder;
    final ProductModel product;

    ProductClickListener2(ProfileFragment2.WishListAdapter adapter, ProfileFragment2.WishListAdapter.WishListViewHolder viewHolder, ProductModel product) {
        wishListAdapter = adapter;
        holder = viewHolder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Availability is read from the button label, compared case-insensitively with the
        // product_not_available_onstore string; taps on unavailable products are ignored.
        if (!holder.addToCart.getText().toString().equalsIgnoreCase(wishListAdapter.profileFragment.getString(R.string.product_not_available_onstore))) {
            Intent intent = new Intent(wishListAdapter.context, ProductDetailsActivity.class);
            intent.putExtra("TAG", product);
            intent.putExtra("ID", 0);
            wishListAdapter.context.startActivity(intent);
            wishListAdapter.profileFragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
    }
}
