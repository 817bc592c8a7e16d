/*
 * Opens ProductDetailsActivity when a wish-list row is tapped. It passes the product under "TAG"
 * and 0 under "ID", then applies the slide transition. Taps are ignored while the row's
 * add-to-cart button shows the not-available-on-store text, so that label acts as the availability
 * state.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ProductDetailsActivity;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ProductModel;

class ProductItemClickListener implements View.OnClickListener
{
    final FavoritesFragment.WishListAdapter adapter;
    final FavoritesFragment.WishListAdapter.WishListViewHolder holder;
    final ProductModel product;

    ProductItemClickListener(FavoritesFragment.WishListAdapter adapter,
                             FavoritesFragment.WishListAdapter.WishListViewHolder holder,
                             ProductModel product)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.product = product;
    }

    @Override public void onClick(View v)
    {
        // The match ignores case, so any casing of the not-available string blocks the tap, and
        // nothing is logged or opened.
        if (!holder.addToCartButton.getText().toString().equalsIgnoreCase(adapter.fragment.getString(R.string.product_not_available_onstore)))
        {
            CrashLogger.log(adapter.fragment.logPrefix +
                    "listItemHolder-mainRelativeLayout-onClick-id-" + product.getProduct_id());
            final Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
            // This putExtra overload compiles only because ProductModel is Serializable or
            // Parcelable.
            intent.putExtra("TAG", product);
            intent.putExtra("ID", 0);
            adapter.context.startActivity(intent);
            adapter.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
                    R.anim.shopify_left_out);
        }
    }
}
