/*
 * Takes a list of products from an RxJava stream and, for each one, builds a cart item with
 * quantity one on the product's first variant. It packs the item with tag and source-page strings
 * into a Bundle and passes it to the owning HomeFragment through sendToHost with code 9.
 * Completion and errors are ignored.
 */
package ecommerce388.android.app.checkout2;

import android.os.Bundle;

import ecommerce388.android.app.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

class AddToCartObserver extends DisposableObserver<ArrayList<ProductModel>> {
    /**
     * Its homeFragment supplies the string resources used as bundle values and keys, and the
     * sendToHost channel.
     */
    final HomeFragment.HomeJsBridge owner;
    AddToCartObserver(HomeFragment.HomeJsBridge owner) {
        super();
        this.owner = owner;
    }
    @Override
    public void onComplete() {
    }
    @Override
    public void onError(Throwable e) {
    }
    @Override
    public void onNext(ArrayList<ProductModel> prodList) {
        try {
            for (int i = 0; i < prodList.size(); i++) {
                // Each product has its own try, so a product that fails (for example get(0) on an
                // empty variant list) is skipped and the loop moves on to the next one.
                try {
                    ProductModel product = prodList.get(i);
                    ShoppingCartItem item = new ShoppingCartItem();
                    item.setProduct(product);
                    item.setQuantity(1);
                    // Index 0 matches the first entry of getVariantList, whose id is read on the
                    // next line.
                    item.setVariantIndex(0);
                    item.setVariant_id(((Variant) product.getVariantList().get(0))
                            .getVariants_Id());
                    Bundle msgData = new Bundle();
                    msgData.putString("TAG",
                            owner.homeFragment.getString(R.string.add));
                    msgData.putString("SOURCE PAGE", owner.homeFragment.getString(
                            R.string.tag_analytics_cart));
                    msgData.putParcelable(
                            owner.homeFragment.getString(R.string.cart_item), item);
                    owner.homeFragment.sendToHost(9,
                            msgData);
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
