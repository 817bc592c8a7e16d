package shop.cache;

import android.content.Context;

import g.b.d_2;
import g.b.i.b_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.WishListItem;

public class ShopCache {
    private static ShopCache instance;

    public ShopCache() {
    }

    public static ShopCache getInstance() {
        if (instance == null) {
            instance = new ShopCache();
        }
        return instance;
    }

    public d_2<ArrayList<WishListItem>> getWishList(Context c) {
        return toObservable(() -> new ShopDatabase(c).getWishListItems()).b(b_2.b());
    }

    public d_2<ArrayList<ShoppingCartItem>> getCart(Context c) {
        return toObservable(() -> new ShopDatabase(c).getCartItems()).b(b_2.b());
    }

    private <T> d_2<T> toObservable(Callable<T> callable) {
        return d_2.a(new CallableSource(this, callable));
    }
}
