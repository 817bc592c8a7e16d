/*
 * Checks the saved cart against fresh product data and reports the result to a Messenger. send
 * picks one of two fetch paths. With a config object it requests the configured URL, with the shop
 * domain filled in, through ProductRequester. Without one it loads variants for productHandle
 * through VariantLoader. Both paths deliver to an observer that calls onProducts, which runs
 * updateCart, and stream errors reach onFailure. updateCart marks each cart item available or
 * unavailable, writes it to ShopDatabase, refreshes CartManager and sends one Message carrying the
 * code in what.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.SDKUtility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.AppConfig;
import app.core.Logger;
import app.network.BaseResponseHandler;
import ecommerce388.android.app.R;
import app.product.detail.VariantLoader;
import app.network.config.ProductRequester;
import shop.cache.ShopDatabase;

public class CartHandler extends BaseResponseHandler {

    private Messenger messenger = null;
    private Context context = null;
    /**
     * Message code used for every reply this handler sends, on success and on failure.
     */
    private int what;

    /**
     * Set only by the first constructor; send uses it only when config is null.
     */
    private String productHandle;

    /**
     * When non-null, send fetches from its "url" value. Only the second constructor sets it, so
     * the first constructor always selects the variant-loading path.
     */
    private JSONObject config;
    private JSONObject payload;

    public CartHandler(int what, Messenger messenger, Context context, String productHandle) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.productHandle = productHandle;
    }

    /**
     * The payload is handed unchanged to ProductRequester when send runs.
     */
    public CartHandler(int what, Messenger messenger, Context context, JSONObject config, JSONObject payload) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;

        this.config = config;
        this.payload = payload;
    }


    /**
     * Each cart item is matched by variant id against every variant of every fetched product.
     * Example: an item with variant id "v2" and a product P with variants [v1, v2] matches at j =
     * 1. P is upserted as available, the item gets a copy of P holding only v2, and variantIndex
     * becomes 1. An item with no match keeps its old product, is written back as unavailable and
     * is flagged not for sale.
     */
    private void updateCart(ArrayList<ProductModel> productModels) {
        try {
            CartManager cartManager = CartManager.getInstance(context);

            ShopDatabase shopDatabase = new ShopDatabase(context);
            ArrayList<ShoppingCartItem> shoppingCartItems = cartManager.getCartItems();
            Gson gson = new Gson();
            // Holds the same item objects after they are updated. This list is what the Message
            // carries, while CartManager is reloaded from the database.
            ArrayList<ShoppingCartItem> newArray = new ArrayList<>();
            if (shoppingCartItems != null && shoppingCartItems.size() > 0) {
                for (int i = 0; i < shoppingCartItems.size(); i++) {
                    ShoppingCartItem cartItem = shoppingCartItems.get(i);
                    String cartItemVariantId = cartItem.getVariant_id();
                    boolean isAvailable = false;

                    // An empty product list skips matching, so every item ends up unavailable.
                    if (productModels.size() > 0) {
                        for (int k = 0; k < productModels.size(); k++) {
                            ProductModel productModel = productModels.get(k);
                            ArrayList<Variant> list = productModel.getVariantList();
                            for (int j = 0; j < list.size(); j++) {
                                Variant v = list.get(j);
                                String variantsId = v.getVariants_Id();
                                // A null variant id on a cart item throws here, which lands in the
                                // outer catch and sends a failure reply.
                                if (cartItemVariantId.equals(variantsId)) {
                                    // This product ID and variant id matched so, this available for sale
                                    isAvailable = true;
                                    // The stored row gets the full product, with all its variants,
                                    // serialized by Gson.
                                    shopDatabase.upsertCart(productModel.getProduct_id(), cartItemVariantId, gson.toJson(productModel), true);
                                    try {
                                        // The single-variant list is set on the copy, not on
                                        // productModel, which later cart items are still matched
                                        // against.
                                        Object cloneProduct = productModel.clone();
                                        ProductModel clonedProduct = (ProductModel) cloneProduct;
                                        ArrayList<Variant> newlist = new ArrayList<>();
                                        newlist.add(v);
                                        clonedProduct.setVariantList(newlist);
                                        cartItem.setProduct(clonedProduct);
                                    } catch (Exception ex) {
                                        cartItem.setProduct(productModel);
                                    }
                                    if (cartItem.getProduct() != null) {
                                        //Still the product connected with the item
                                        cartItem.setVariant_id(variantsId);

                                        cartItem.setVariantIndex(j);
                                        // This break leaves only the variant loop. The product
                                        // loop goes on, so a later product holding the same
                                        // variant id would match again and overwrite these values.
                                        break;
                                    }

                                }
                            }
                        }
                    }
                    // An unmatched item that has no product attached writes no database row at
                    // all.
                    if (!isAvailable) {
                        //save & switch to un-available
                        if (cartItem.getProduct() != null)
                            shopDatabase.upsertCart(cartItem.getProduct().getProduct_id(), cartItemVariantId, gson.toJson(cartItem.getProduct()), isAvailable);
                    }

                    cartItem.setAvailableForSale(isAvailable);

                    newArray.add(cartItem);


                }
            }
            // Runs after every upsert, so CartManager holds the stored rows rather than newArray.
            cartManager.setCartItems(shopDatabase.getCartItems());
            Message message = Message.obtain(null, what);

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", newArray);
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG", context.getString(R.string.list));
            message.setData(bundle);
            messenger.send(message);


        } catch (Exception e) {
            // Any exception, including a RemoteException from send, is reported and then answered
            // with a failure message.
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CartHandler.class.getSimpleName()).execute();
            onFailure();
        }
    }

    /**
     * Both observers call this entry point with each fetched product list.
     */
    public void onProducts(ArrayList<ProductModel> productModels) {
        try {
            updateCart(productModels);
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CartHandler.class.getSimpleName());
        }
    }

    /**
     * Replies with REQUEST_STATUS false under the same code. The second "TAG" put replaces the
     * first, so receivers read "list".
     */
    public void onFailure() {
        Logger.log("shopify", "Failed to get the cart response");
        Message message = Message.obtain(null, what);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", context.getString(R.string.list));
        bundle.putBoolean("REQUEST_STATUS", false);
        bundle.putString("TAG", "list");
        message.setData(bundle);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CartHandler.class.getSimpleName());
        }
    }


    /**
     * Call the callback wen the api call successed or failed
     **/
    public void send() {

        if (config != null) {
            try {
                String api = config.getString("url");
                // Replaces the "{shop_url}" placeholder with the shop domain. A missing "url" key
                // throws, and the catch below reports failure.
                api = api.replace("{shop_url}", AppConfig.clientBasicInfo.getMyshopify_domain());
                // The request runs on the io scheduler and results arrive on the main thread, so
                // updateCart and the Messenger send run there.
                new ProductRequester(context, api, payload).fetchProducts().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new CartProductObserver(this));
            } catch (Exception e) {
                onFailure();
            }
        } else {
            // Errors from this stream reach CartProductObserverAlt.onError, which calls onFailure.
            new VariantLoader(SDKUtility.graphClient(), context).loadVariants(productHandle).toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new CartProductObserverAlt(this));
        }
    }
}
