/*
 * Confirm handler for a product details dialog. If the item is not yet in the cart, it shows a
 * transparent loading overlay, builds a ShoppingCartItem from the activity's product, selected
 * variant, custom attributes and the given quantity, and posts it as message 9 with analytics
 * source data. If the item is already in the cart, it calls buyNow instead. The dialog is
 * cancelled in both cases.
 */
package ecommerce388.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.ShoppingCartItem;

class ProductDetailsAddToCartListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;
    final boolean isInCart;
    final int quantity;
    /**
     * In the add path, this adds is_added_to_cart=false to the bundle. In the in-cart path, it
     * chooses buyNow(false) instead of buyNow(true).
     */
    final boolean showAddedFlag;
    ProductDetailsAddToCartListener(ProductDetailsActivity activity, boolean isInCart, int quantity, boolean showAddedFlag) {
        this.activity = activity;
        this.isInCart = isInCart;
        this.quantity = quantity;
        this.showAddedFlag = showAddedFlag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!isInCart) {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.loadingLayout.setBackgroundColor(Color.TRANSPARENT);
            ShoppingCartItem cartItem = new ShoppingCartItem();
            cartItem.setProduct(activity.product);
            cartItem.setQuantity(quantity);
            cartItem.setVariantIndex(activity.selectedVariantIndex);
            // The activity's selectedVariant must be non-null when the item is not in the cart.
            cartItem.setVariant_id(activity.selectedVariant.getVariants_Id());
            // Attributes are attached only when the list is non-empty, so an empty list leaves the
            // item without them.
            if(activity.customAttributes.size()>0) {
                cartItem.setCustomAttributes(activity.customAttributes);
            }
            Bundle dataBundle = new Bundle();
            dataBundle.putString("TAG",activity.getString(R.string.add));
            // The source page falls back to the PDP tag when sourcePage is null or empty. SOURCE
            // is left out entirely when it is empty.
            if(!TextUtils.isEmpty(activity.sourcePage))
                dataBundle.putString("SOURCE PAGE",activity.sourcePage);
            else
                dataBundle.putString("SOURCE PAGE",activity.getString(R.string.tag_analytics_pdp));
            if(!TextUtils.isEmpty(activity.source))
                dataBundle.putString("SOURCE",activity.source);
            dataBundle.putParcelable(activity.getString(R.string.cart_item), cartItem);
            if (showAddedFlag)
                dataBundle.putBoolean("is_added_to_cart", false);
            activity.sendMessage(9, dataBundle);
        } else {
            if(showAddedFlag)
                activity.buyNow(false);
            else
                activity.buyNow(true);
        }
        dialog.cancel();
    }
}
