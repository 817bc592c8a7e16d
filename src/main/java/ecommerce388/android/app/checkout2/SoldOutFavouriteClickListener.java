package ecommerce388.android.app.checkout2;

import android.os.Bundle;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import privaza.android.baselib.model.ShoppingCartItem;

class SoldOutFavouriteClickListener implements View.OnClickListener {
    final CartFragment.CartAdapter adapter;
    final int position;
    final CartFragment.CartAdapter.ItemHolder holder;
    final ShoppingCartItem item;

    SoldOutFavouriteClickListener(CartFragment.CartAdapter adapter, int position, CartFragment.CartAdapter.ItemHolder holder, ShoppingCartItem item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log("CarPg-shopping_cart_item_sold_out_fav-setOnClickListener");
        Bundle bundle = new Bundle();
        bundle.putString("TAG", adapter.fragment.getString(R.string.add));
        bundle.putParcelable(adapter.fragment.getString(R.string.wish_list), item.getProduct());
        bundle.putString(adapter.fragment.getString(R.string.tag_analytics_feature_name), adapter.fragment.getString(R.string.tag_analytics_cart));
        adapter.fragment.sendToActivity(10, bundle);
        adapter.fragment.removeCartItem(position, holder.availabilityText);
    }
}
