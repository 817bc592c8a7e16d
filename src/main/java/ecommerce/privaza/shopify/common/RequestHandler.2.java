package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.AppConfig;
import app.core.AppHelper;
import app.core.CartManager;
import app.core.ErrorReportTask;

import org.json.JSONArray;
import org.json.JSONObject;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import ecommerce388.android.app.R;
import shop.cache.ShopDatabase;
import app.checkout.CartHandler;

public class RequestHandler implements Config {
    private static CartManager appDataHandler;
    private static Context mContext;

    /*
     * Handles the cart requests that arrive through a message: adding, listing,
     * updating, adding several, clearing and removing cart items. The result is
     * sent back to the message's replyTo messenger.
     */
    private void _handleCartRequest(Message msg) {
        Messenger messengerClient = msg.replyTo;
        int replyType = msg.what;
        try {
            Bundle data = msg.getData();
            if (data == null) return;
            String TAG = data.getString("TAG");
            AppHelper appHelper = AppHelper.getInstance(mContext.getApplicationContext());
            Utility appUtility = Utility.getInstance(mContext);

            if (TAG.equalsIgnoreCase(mContext.getString(R.string.add))) {
                Bundle bundle = new Bundle();
                ShoppingCartItem shoppingCartItem = data.getParcelable(mContext.getResources().getString(R.string.cart_item));
                ShopDatabase shopDatabase = new ShopDatabase(mContext);
                ProductModel model = shoppingCartItem.getProduct();
                int qquantity = shoppingCartItem.getQuantity();
                if (qquantity > 1) {
                    qquantity = shoppingCartItem.getQuantity();
                } else {
                    qquantity = 1;
                }
                String cartState = shopDatabase.addToCart(shoppingCartItem, qquantity);
                Variant variant = null;
                boolean isAddedToCart = true;
                boolean requestStatus;
                if (!cartState.equalsIgnoreCase(mContext.getString(R.string.no_quantity))) {
                    if (model.getProduct_type() == null) {
                        variant = appUtility.getVariantByVariantId(shoppingCartItem.getVariant_id(), shoppingCartItem.getProduct().getVariantList());
                        float productPrice = variant.getPrice();
                        if (productPrice <= 0) productPrice = variant.getOriginal_price();
                        appHelper.formatPrice("" + productPrice);
                    }
                    try {
                        if (data.containsKey("is_added_to_cart"))
                            isAddedToCart = data.getBoolean("is_added_to_cart");
                        if (isAddedToCart)
                            sendCleverTapAddToCartAnalytics(msg, data, shoppingCartItem, variant);
                    } catch (Exception e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();

                    }
                    if (data.containsKey("adapter_position")) {
                        bundle.putInt("adapter_position", data.getInt("adapter_position"));
                    }
                    if (data.containsKey("product_position")) {
                        bundle.putInt("product_position", data.getInt("product_position"));
                    }
                    appDataHandler.saveCartItem(shoppingCartItem);

                    bundle.putParcelable(mContext.getResources().getString(R.string.cart_item), shoppingCartItem);
                    Intent intent = new Intent("cart_update_broadcast");
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                    localBroadcastManager.sendBroadcast(intent);
                    requestStatus = true;
                } else requestStatus = false;
                bundle.putString("TAG", mContext.getResources().getString(R.string.add));
                bundle.putBoolean("is_added_to_cart", isAddedToCart);
                bundle.putString(mContext.getResources().getString(R.string.add), cartState);
                Message replyMsg = Message.obtain(null, 9);
                bundle.putBoolean("REQUEST_STATUS", requestStatus);
                replyMsg.setData(bundle);
                msg.replyTo.send(replyMsg);

            } else if (TAG.equalsIgnoreCase(mContext.getString(R.string.list))) {
                ShopDatabase shopDatabase = new ShopDatabase(mContext);
                appDataHandler.replaceCartItems(shopDatabase.getCartItems());
                ArrayList<ShoppingCartItem> filterItems = new ArrayList<>();

                ArrayList<ShoppingCartItem> allCartItems = appDataHandler.loadCartItems();
                for (int i = 0; i < allCartItems.size(); i++) {
                    if (allCartItems.get(i).getProduct().getProduct_type() == null)
                        filterItems.add(allCartItems.get(i));
                }
                if (filterItems.size() > 0) {
                    String sync = null;
                    JSONObject syncObj = null;

                    if (data.containsKey("sync")) {
                        try {
                            sync = data.getString("sync");
                            syncObj = new JSONObject(sync);
                            String partner = syncObj.getString("type");
                            if (partner.equalsIgnoreCase("Shopify")) {
                                syncObj = null;
                            }
                        } catch (Exception e) {
                            syncObj = null;
                        }
                    }

                    if (syncObj != null) {
                        JSONArray filterResponse = new JSONArray();
                        for (int i = 0; i < filterItems.size(); i++) {
                            JSONObject jresponse = new JSONObject();
                            jresponse.put("product_id", filterItems.get(i).getProduct().getProduct_id());
                            jresponse.put("variant_id", filterItems.get(i).getVariant_id());
                            filterResponse.put(jresponse);

                            LinkedHashMap<String, String> properties = filterItems.get(i).getCustomAttributes();
                            LinkedHashMap<String, String> copyProp = new LinkedHashMap<>();

                            // Handle exclude properties
                            boolean excludecustomAttributes = false;
                            if (filterItems.get(i).getProduct().getExcludeProperties() != null) {
                                String excludeProperties = filterItems.get(i).getProduct().getExcludeProperties();
                                if (!TextUtils.isEmpty(excludeProperties)) {
                                    excludecustomAttributes = true;
                                    for (Map.Entry<String, String> entry : properties.entrySet()) {
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (!excludeProperties.equalsIgnoreCase(key)) {
                                            copyProp.put(key, value);
                                        }
                                    }
                                    properties = copyProp;
                                }
                            }

                            if (excludecustomAttributes) properties = copyProp;

                            // Add the linked products stored in the item's custom attributes
                            if (properties != null && (properties.containsKey("pa_linked_products"))) {
                                try {
                                    String json = properties.get("pa_linked_products");
                                    JSONArray jsonArray = new JSONArray(json);

                                    for (int linkedProducts = 0; linkedProducts < jsonArray.length(); linkedProducts++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(linkedProducts);
                                        String productID = jsonObject.getString("product_id");

                                        if (!TextUtils.isEmpty(productID)) {
                                            filterResponse.put(jsonObject);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }


                            // Send the collected items together with the sync settings
                            JSONObject obj = new JSONObject();
                            obj.put("json_data", filterResponse);
                            new CartHandler(msg.what, msg.replyTo, mContext, syncObj, obj).send();
                        }
                    } else {
                        HashSet<String> variantList = new HashSet<>();
                        String products = "";
                        for (int i = 0; i < filterItems.size(); i++) {
                            ProductModel parentModel = filterItems.get(i).getProduct();
                            variantList.add(filterItems.get(i).getVariant_id());
                            LinkedHashMap<String, String> properties = filterItems.get(i).getCustomAttributes();


                            LinkedHashMap<String, String> copyProp = new LinkedHashMap<>();

                            // Handle exclude properties
                            boolean excludecustomAttributes = false;
                            if (parentModel.getExcludeProperties() != null) {
                                String excludeProperties = parentModel.getExcludeProperties();
                                if (!TextUtils.isEmpty(excludeProperties)) {
                                    excludecustomAttributes = true;
                                    for (Map.Entry<String, String> entry : properties.entrySet()) {
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (!excludeProperties.equalsIgnoreCase(key)) {
                                            copyProp.put(key, value);
                                        }
                                    }
                                    properties = copyProp;
                                }
                            }

                            if (excludecustomAttributes) properties = copyProp;

                            // Add the variant ids of the linked products
                            if (properties != null && (properties.containsKey("pa_linked_products"))) {
                                try {
                                    String json = properties.get("pa_linked_products");
                                    JSONArray jsonArray = new JSONArray(json);

                                    for (int linkedProducts = 0; linkedProducts < jsonArray.length(); linkedProducts++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(linkedProducts);
                                        String productID = jsonObject.getString("variant_id");

                                        if (!TextUtils.isEmpty(productID)) {
                                            variantList.add(productID);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            products = TextUtils.join(",", variantList);
                        }
                        // Send the collected variant ids
                        new CartHandler(msg.what, msg.replyTo, mContext, products).send();
                    }

                } else {
                    Bundle bundle = new Bundle();
                    Message replyMsg = Message.obtain(null, msg.what);
                    bundle.putString("TAG", mContext.getString(R.string.list));
                    bundle.putBoolean("REQUEST_STATUS", false);
                    replyMsg.setData(bundle);
                    try {
                        msg.replyTo.send(replyMsg);
                        return;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", this.getClass().getSimpleName());
                        return;
                    }
                }

            } else if (TAG.equalsIgnoreCase(mContext.getString(R.string.tag_update))) {
                Bundle bundle = new Bundle();
                ShoppingCartItem newItem = data.getParcelable(mContext.getResources().getString(R.string.cart_item));
                ShopDatabase shopDatabase = new ShopDatabase(mContext);
                int oldQuantity = newItem.getQuantity();
                int newQuantity = data.getInt("ID");

                int quantityDif = newQuantity - oldQuantity;

                newItem.getProduct();
                String cartState = shopDatabase.updateCartQuantity(newItem, newQuantity);

                boolean isItemUpdated = cartState.equalsIgnoreCase(mContext.getString(R.string.no_quantity)) ? false : true;

                if (isItemUpdated) {
                    appDataHandler.saveCartItem(newItem);
                    Variant variant = appUtility.getVariantByVariantId(newItem.getVariant_id(), newItem.getProduct().getVariantList());
                    float productPrice = variant.getPrice();
                    if (productPrice <= 0) productPrice = variant.getOriginal_price();
                    String shopifyproductPrice = appHelper.formatPrice("" + productPrice);
                    String productId = "";
                    productId = newItem.getProduct().getProduct_id() + "_" + shopifyproductPrice + "_" + quantityDif;

                    sendCleverTapEditCartAnalytics(newItem, oldQuantity, newQuantity);

                    if (data.containsKey("adapter_position")) {
                        bundle.putInt("adapter_position", data.getInt("adapter_position"));
                    }
                    if (data.containsKey("product_position")) {
                        bundle.putInt("product_position", data.getInt("product_position"));
                    }

                    Intent intent = new Intent("cart_update_broadcast");
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                    localBroadcastManager.sendBroadcast(intent);
                }

                bundle.putString("TAG", mContext.getString(R.string.tag_update));
                bundle.putString(mContext.getString(R.string.tag_update), cartState);
                if (data.containsKey("FROM")) {
                    bundle.putString("FROM", data.getString("FROM"));
                }
                Message replyMsg = Message.obtain(null, 9);
                bundle.putBoolean("REQUEST_STATUS", isItemUpdated);
                replyMsg.setData(bundle);
                msg.replyTo.send(replyMsg);

                handleOrderDetailRequest(msg);

            } else if (TAG.equalsIgnoreCase(mContext.getString(R.string.add_all))) {
                String cartState = "";
                Bundle bundle = new Bundle();
                ArrayList<ShoppingCartItem> items = new ArrayList<>();

                ArrayList<ShoppingCartItem> shoppingCartItems = data.getParcelableArrayList(mContext.getResources().getString(R.string.cart_item));

                ShopDatabase shopDatabase = new ShopDatabase(mContext);
                boolean requestStatus = true;
                for (int i = 0; i < shoppingCartItems.size(); i++) {
                    ShoppingCartItem shoppingCartItem = shoppingCartItems.get(i);
                    ProductModel model = shoppingCartItem.getProduct();
                    int qquantity = shoppingCartItem.getQuantity();
                    if (qquantity > 1) {
                        qquantity = shoppingCartItem.getQuantity();
                    } else {
                        qquantity = 1;
                    }
                    cartState = shopDatabase.addToCart(shoppingCartItem, qquantity);
                    Variant variant = null;
                    if (!cartState.equalsIgnoreCase(mContext.getString(R.string.no_quantity))) {
                        if (model.getProduct_type() == null) {
                            variant = appUtility.getVariantByVariantId(shoppingCartItem.getVariant_id(), shoppingCartItem.getProduct().getVariantList());
                        }
                        try {
                            sendCleverTapAddToCartAnalytics(msg, data, shoppingCartItem, variant);
                        } catch (Exception e) {
                            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                        }

                        appDataHandler.saveCartItem(shoppingCartItem);
                        items.add(shoppingCartItem);
                    } else {
                        requestStatus = false;
                    }
                }
                bundle.putParcelableArrayList(mContext.getResources().getString(R.string.cart_item), items);
                bundle.putString("TAG", mContext.getResources().getString(R.string.add_all));
                bundle.putString(mContext.getResources().getString(R.string.add_all), cartState);
                Message replyMsg = Message.obtain(null, 9);
                bundle.putBoolean("REQUEST_STATUS", requestStatus);
                replyMsg.setData(bundle);
                msg.replyTo.send(replyMsg);
            } else if (TAG.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {
                Bundle bundle = new Bundle();
                ShopDatabase shopDatabase = new ShopDatabase(mContext);
                bundle.putString("TAG", mContext.getResources().getString(R.string.clear_list));

                // The cart is only cleared when the request says it does not come from buy now
                boolean requestStatus;
                if (data.containsKey(mContext.getString(R.string.tag_is_from_buy_now))) {
                    requestStatus = !data.getBoolean(mContext.getString(R.string.tag_is_from_buy_now));
                } else {
                    requestStatus = false;
                }

                if (requestStatus) {
                    requestStatus = shopDatabase.clearCart();
                    if (requestStatus)
                        appDataHandler.clearCart();
                } else {
                    requestStatus = true;
                }

                Message replyMsg = Message.obtain(null, 9);
                bundle.putBoolean("REQUEST_STATUS", requestStatus);
                replyMsg.setData(bundle);
                msg.replyTo.send(replyMsg);
            } else if (TAG.equalsIgnoreCase(mContext.getString(R.string.delete))) {
                Bundle bundle = new Bundle();
                ShoppingCartItem shoppingCartItem = data.getParcelable(mContext.getResources().getString(R.string.cart_item));
                ShopDatabase shopDatabase = new ShopDatabase(mContext);
                int index = appDataHandler.indexOfCartItem(shoppingCartItem);


                boolean isDeleted = (index != -1) ? true : false;
                if (isDeleted) {
                    Variant variant = appUtility.getVariantByVariantId(shoppingCartItem.getVariant_id(), shoppingCartItem.getProduct().getVariantList());
                    shopDatabase.removeFromCart(shoppingCartItem);

                    String sourceScreen = "";
                    if (data.containsKey("source_screen")) {
                        sourceScreen = data.getString("source_screen");
                    }
                    if (TextUtils.isEmpty(sourceScreen) || !sourceScreen.equals(mContext.getString(R.string.cart))) {
                        appDataHandler.removeCartItem(index);
                    }

                    bundle.putInt("ID", index);

                    float productPrice = variant.getPrice();
                    if (productPrice <= 0) productPrice = variant.getOriginal_price();
                    appHelper.formatPrice("" + productPrice);

                    try {
                        if (data.containsKey("adapter_position")) {
                            bundle.putInt("adapter_position", data.getInt("adapter_position"));
                        }
                        if (data.containsKey("product_position")) {
                            bundle.putInt("product_position", data.getInt("product_position"));
                        }
                        sendCleverTapRemoveCartAnalytics(data, shoppingCartItem);
                        if (TextUtils.isEmpty(sourceScreen) || !sourceScreen.equals(mContext.getString(R.string.cart))) {
                            Intent intent = new Intent("cart_update_broadcast");
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                            localBroadcastManager.sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();

                    }
                }
                Message replyMsg = Message.obtain(null, 9);
                bundle.putString("TAG", mContext.getResources().getString(R.string.delete));
                bundle.putBoolean("REQUEST_STATUS", isDeleted);
                replyMsg.setData(bundle);
                msg.replyTo.send(replyMsg);
            } else {
                return;
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();

        }
    }
}
