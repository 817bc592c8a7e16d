/*
 * Exposes the stored wish list and cart as RxJava observables. Each call wraps a database read in
 * a CallableSource and subscribes it on the io scheduler. The query therefore runs only when
 * subscribed, and off the calling thread.
 */
package shop.cache;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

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

    public Observable<ArrayList<WishListItem>> getWishList(Context c) {
        // A new database helper is built per subscription, so no results are kept between calls.
        return toObservable(() -> new ShopDatabase(c).getWishListItems()).subscribeOn(Schedulers.io());
    }

    public Observable<ArrayList<ShoppingCartItem>> getCart(Context c) {
        return toObservable(() -> new ShopDatabase(c).getCartItems()).subscribeOn(Schedulers.io());
    }

    private <T> Observable<T> toObservable(Callable<T> callable) {
        return Observable.create(new CallableSource(this, callable));
    }
}
