/*
 * Refreshes the saved wishlist against current store data. fetchWishList loads the products for
 * the list's distinct ids on an IO thread and delivers them on the main thread to a
 * WishListObserver that holds this task. onProductsFetched merges the fetched products into the
 * stored items and marks items that were not returned as unavailable. It then saves the result
 * through ShopDatabase and CartManager and replies through the Messenger.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ecommerce388.android.app.R;
import app.parser.ProductModelParser;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.network.BaseResponseHandler;
import app.product.detail.ProductListLoader;

import shop.cache.ShopDatabase;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.WishListItem;

/**
 * Fetches the wishlist products and updates their availability on the store.
 */


public class WishListTask extends BaseResponseHandler {

    private Messenger replyMessenger = null;
    private Context context = null;
    private int messageWhat;
    /**
     * Comma-separated distinct product ids, built once in the constructor and passed to the
     * product loader.
     */
    private String productIds = "";
    private ArrayList<WishListItem> wishListItems;
    private Utility utility;

    public WishListTask(int what, Messenger messenger, Context context, ArrayList<WishListItem> wishListItems) {
        this.messageWhat = what;
        this.replyMessenger = messenger;
        this.context = context;
        utility = Utility.getInstance(this.context);

        // The set drops duplicate ids, so two entries for the same product yield one id; a HashSet
        // has no fixed order, so the joined string may not follow list order.
        HashSet<String> productIds = new HashSet<>();
        for (int i = 0; i < wishListItems.size(); i++) {
            productIds.add(wishListItems.get(i).getProduct().getProduct_id());

        }
        this.productIds = TextUtils.join(",", productIds);
        this.wishListItems = wishListItems;

    }

    private ArrayList<WishListItem> buildWishListItems(ArrayList<ProductModel> products) {
        ArrayList<WishListItem> items = new ArrayList<>();
        try {
            ProductModelParser productModelParser = new ProductModelParser(context);
            if (products != null && products.size() > 0) {


                int length = products.size();


                for (int i = 0; i < length; i++) {

                    ProductModel productModel = products.get(i);
                    WishListItem item = new WishListItem();
                    // Every product the server returned is marked available; items missing from
                    // the response are marked unavailable later in updateWishList.
                    item.setIsAvailable_onStore(true);
                    item.setProduct(productModel);
                    items.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", WishListTask.class.getSimpleName());
        }
        return items;
    }

    private void updateWishList(ArrayList<ProductModel> products) {
        try {
            ArrayList<WishListItem> fresh_items = buildWishListItems(products);
            CartManager cartManager = CartManager.getInstance(context);
            ShopDatabase db = new ShopDatabase(context);

            // Each fetched product's JSON is upserted under its product id, walking the list from
            // last to first.
            for (int i = fresh_items.size() - 1; i >= 0; i--) {
                db.upsertWishListItem(fresh_items.get(i).getProduct().getProduct_id(), fresh_items.get(i).getProduct().getJsonObject());
            }


            // Matching compares product ids ignoring case and stops at the first fresh item; a
            // matched item takes the fresh product model and availability flag.
            for (int i = 0; i < wishListItems.size(); i++) {
                WishListItem oldItem = wishListItems.get(i);
                boolean match_found = false;
                for (int j = 0; j < fresh_items.size(); j++) {
                    WishListItem freshItem = fresh_items.get(j);
                    if (oldItem.getProduct().getProduct_id().equalsIgnoreCase(freshItem.getProduct().getProduct_id())) {
                        oldItem.setIsAvailable_onStore(freshItem.isAvailable_onStore());
                        oldItem.setProduct(freshItem.getProduct());
                        match_found = true;

                        break;
                    }
                }

                // An item the server did not return is marked unavailable, and its cached JSON is
                // rewritten with published_at set to the text "null".
                if (!match_found) {
                    oldItem.setIsAvailable_onStore(false);

                    try {
                        ProductModel productModel = oldItem.getProduct();
                        JSONObject productJson = new JSONObject(productModel.getJsonObject());
                        productJson = productJson.put("published_at", "null");
                        String oldProductJson = productJson.toString();
                        db.upsertWishListItem(productModel.getProduct_id(), oldProductJson);

                    } catch (Exception e) {
                        // A failure here is only printed, so one unreadable cached JSON does not
                        // stop the remaining items from being processed.
                        e.printStackTrace();
                    }
                }
            }


            // The original list, updated in place, is what gets saved; fresh products not in it
            // are stored in the database but not added to this list.
            cartManager.saveWishList(wishListItems);


            // This reply carries TAG "list" and wishlistUpdated; onProductsFetched then sends a
            // second message with the same what, so a single fetch yields two replies.
            Message message = Message.obtain(null, messageWhat);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", true);
            data.putBoolean("wishlistUpdated", true);
            data.putString("TAG", "list");
            message.setData(data);
            replyMessenger.send(message);
        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", WishListTask.class.getSimpleName());
        }
    }

    public void onProductsFetched(ArrayList<ProductModel> response) {
        try {


            // The account-screen setting is read here and sent in the second reply, after
            // updateWishList's own reply has gone out.
            boolean showOutof_stock_products = utility.showOutOfStockProducts(context.getString(R.string.show_out_of_stock_products_account));

            updateWishList(response);
            Message message = Message.obtain(null, messageWhat);
            Bundle data = new Bundle();
            data.putBoolean(context.getString(R.string.json_key_show_out_of_stock_products), showOutof_stock_products);
            data.putBoolean("REQUEST_STATUS", true);
            message.setData(data);
            replyMessenger.send(message);
        } catch (Exception e) {

            e.printStackTrace();
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", WishListTask.class.getSimpleName());
        }

    }


    /**
     * Sends a single reply with REQUEST_STATUS false and no TAG, so the receiver must handle a
     * missing TAG.
     */
    public void sendFailure() {
        Logger.log("shopify", "Failed to get the wishlist response");
        Message message = Message.obtain(null, messageWhat);
        Bundle data = new Bundle();
        data.putBoolean("REQUEST_STATUS", false);
        message.setData(data);
        try {
            replyMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", WishListTask.class.getSimpleName());
        }
    }

    public void fetchWishList() {

        // The disposable returned by subscribeWith is not kept, so this task cannot cancel the
        // load once it has started.
        new ProductListLoader(SDKUtility.graphClient(), context, "", false).
                loadProducts(productIds).
                toObservable().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new WishListObserver(this));
    }
}
