package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;
import app.net.request.CollectionProductFetcher;
import app.shop.sdk.net.callback.CollectionCallback;
import app.mapping.AppContextHolder;
import app.shop.sdk.net.model.Checkout;
import app.shop.sdk.net.model.Checkout.ShippingRate;
import app.shop.sdk.net.model.Publication;
import ecommerce388.android.app.R;
import shop.cache.ShopDatabase;
import app.checkout.SessionRenewer;
import app.checkout.BarcodeSearch;
import app.checkout.ShippingCharge;
import app.checkout.CartValidator;
import app.checkout2.CheckoutFetcher;
import app.checkout.WishListTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;

import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.AppConfig;
import app.core.AppHelper;
import app.network.ConnectivityChecker;
import org.json.JSONObject;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;

public class RequestHandler implements Config {
    private static Context mContext;
    private static CartManager appDataHandler;

    private void _handleQRCodeRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            //check whether bundle values are correct or not.
            if (bundle != null) {
                String keyword = bundle.getString(mContext.getString(R.string.keywords));
                Context context = mContext;
                SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                boolean showDefaultVariant = sp.getBoolean("show_default_variant_only", false);
                BarcodeSearch barcodeSearch = new BarcodeSearch(msg.what, msg.replyTo, mContext, keyword, bundle, showDefaultVariant);
                barcodeSearch.search();

            } else {
                Message message = null;
                try {
                    message = Message.obtain(null, 7);

                    Bundle bNew = new Bundle();
                    bNew.putBoolean("REQUEST_STATUS", false);
                    message.setData(bNew);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReportTask(mContext,e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();

                }
            }
        } catch (Exception e) {

        }
    }

    private void _handleRenewSessionRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            SessionRenewer sessionRenewer = new SessionRenewer(msg.what, msg.replyTo, mContext);
            sessionRenewer.renewTokenIfNeeded();
        }

    }

    private void _handleShippingChargeRequest(Message msg) {
        try{
            Bundle bundle = msg.getData();
            //check whether bundle values are correct or not.
            if (bundle != null) {
                String tag = bundle.getString("TAG");
                if (TextUtils.isEmpty(tag))
                    return;
                if (tag.equalsIgnoreCase(mContext.getString(R.string.list))) {
                    Bundle bundle1 = SDKUtility.getInstance(mContext).getOrderDetailsFromCheckOut();
                    ShippingCharge shippingCharge = new ShippingCharge(msg.what, msg.replyTo, mContext, tag, bundle1, null);
                    shippingCharge.dispatch();
                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.set_shipping_charge))) {
                    Gson gson = new Gson();
                    ShippingRate rate = gson.fromJson(bundle.getString(mContext.getString(R.string.set_shipping_charge)), ShippingRate.class);
                    ShippingCharge shippingCharge = new ShippingCharge(msg.what, msg.replyTo, mContext, tag, rate, null);
                    shippingCharge.dispatch();
                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.cart_order_details))) {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bNew = new Bundle();
                    Bundle bundle1 = SDKUtility.getInstance(mContext).getOrderDetailsFromCheckOut();
                    bNew.putBoolean("REQUEST_STATUS", true);
                    bNew.putString("TAG", mContext.getString(R.string.cart_order_details));
                    bNew.putBundle(mContext.getString(R.string.cart_order_details), bundle1);
                    message.setData(bNew);
                    msg.replyTo.send(message);

                }else if (tag.equalsIgnoreCase(mContext.getString(R.string.shipping_charge_id))) {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bNew = new Bundle();
                    try {
                        SDKUtility sdkUtility = SDKUtility.getInstance(mContext);
                        String selectedChargeId = "-1";
                        Checkout checkout = sdkUtility.getCheckoutNew();
                        if (checkout != null) {
                            ShippingRate rate = checkout.shippingRate;
                            if(rate!=null){
                                selectedChargeId = rate.id;
                            }
                        }
                        bNew.putBoolean("REQUEST_STATUS", true);
                        bNew.putString(mContext.getString(R.string.shipping_charge_id), selectedChargeId);
                        bNew.putString("TAG", mContext.getString(R.string.shipping_charge_id));
                        message.setData(bNew);
                        msg.replyTo.send(message);
                    } catch (Exception e) {
                        new ErrorReportTask(mContext,e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                    }

                }else if (tag.equalsIgnoreCase(mContext.getString(R.string.config))) {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bNew = new Bundle();
                    Context context = mContext;
                    SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    String shopResponse = sp.getString("SHOP_RESPONSE", "");
                    if (!TextUtils.isEmpty(shopResponse)) {
                        try {
                            JSONObject mainObject = new JSONObject(shopResponse);
                            JSONObject shopObject = mainObject.getJSONObject("shop");
                            if (!shopObject.isNull("has_gift_cards")){
                                boolean has_gift_cards = shopObject.getBoolean("has_gift_cards");
                                bNew.putBoolean(mContext.getString(R.string.has_gift_card),has_gift_cards);
                            }
                            if(sp.contains("plobal_has_discounts")){
                                boolean has_discounts = sp.getBoolean("plobal_has_discounts",false);
                                bNew.putBoolean(mContext.getString(R.string.has_discount_coupon),has_discounts);
                            }else {
                                if (!shopObject.isNull("has_discounts")){
                                    boolean has_discounts = shopObject.getBoolean("has_discounts");
                                    bNew.putBoolean(mContext.getString(R.string.has_discount_coupon),has_discounts);
                                }
                            }

                            bNew.putBoolean("REQUEST_STATUS", true);

                        }catch (Exception e){
                            new ErrorReportTask(mContext,e, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();

                        }
                    }else {
                        bNew.putBoolean("REQUEST_STATUS", false);
                    }
                    bNew.putString(mContext.getString(R.string.tag_default_shipping),sp.getString(mContext.getString(R.string.tag_default_shipping),""));
                    bNew.putString("TAG", mContext.getString(R.string.config));

                    message.setData(bNew);
                    msg.replyTo.send(message);

                }


            }
        }catch (Exception e){
            new ErrorReportTask(mContext,e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void _handleShopRequest(Message msg) {
        /*if has internet.*/
        if (ConnectivityChecker.getInstance(mContext).isOnline()) {
            int requestType = msg.what;
            Messenger messenger = msg.replyTo;
            SDKUtility sdkUtility = SDKUtility.getInstance(mContext);
            CheckoutFetcher checkoutFetcher = new CheckoutFetcher(SDKUtility.graphClient());
            checkoutFetcher.fetchCheckout().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Publication>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Publication shop) {
                    sdkUtility.setShop(shop);
                    try {
                        Message message = Message.obtain(null, requestType);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS", true);
                        message.setData(bundle);
                        messenger.send(message);
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onError(Throwable e) {
                    try {
                        Message message = Message.obtain(null, requestType);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS", false);
                        message.setData(bundle);
                        messenger.send(message);
                    } catch (Exception ex) {

                    }

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            try {
                Message message = Message.obtain(null, msg.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle);
                msg.replyTo.send(message);
            } catch (Exception e) {
                new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }

        }
    }

    private void _handleSortedListRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            final String tag = bundle.getString("CATEGORY_ID");
            String sortBy = bundle.getString("SORT_ORDER");
            CategoryModel categoryModel = null;
            if (bundle.containsKey(mContext.getString(R.string.categorymodel))) {
                categoryModel = bundle.getParcelable(mContext.getString(R.string.categorymodel));
            }
            String cursor = "";
            Messenger messenger = msg.replyTo;
            Context context = AppContextHolder.getAppContext();
            CollectionProductFetcher collectionFetcher = new CollectionProductFetcher(context, SDKUtility.graphClient(), mContext,  mContext.getString(R.string.source_screen_plp), false);
            collectionFetcher.fetchCollection(tag, cursor, sortBy,categoryModel.getTagsForCategory(), new CollectionCallback<ArrayList<ProductModel>, String, Boolean>() {
                @Override
                public void onResponse(ArrayList<ProductModel> products, String tag, Boolean hasNextPage) {
                    try {
                        Message message = Message.obtain(null, 13);
                        Bundle bNew = new Bundle();
                        if (!hasNextPage) {
                            bNew.putBoolean("products_end", true);
                        } else {
                            bNew.putBoolean("products_end", false);
                        }
                        bNew.putParcelableArrayList(mContext.getResources().getString(R.string.product_list), products);
                        bNew.putString("TAG",tag);
                        bNew.putBoolean("REQUEST_STATUS", true);
                        message.setData(bNew);
                        messenger.send(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    try {
                        Message message = Message.obtain(null, 13);
                        Bundle bNew = new Bundle();
                        bNew.putBoolean("REQUEST_STATUS", false);
                        message.setData(bNew);
                        messenger.send(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleTrackOrderRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 17);
            Bundle bn = msg.getData();
            String id = bn.getString("ID");
            Bundle bundle = new Bundle();
            if (id.equalsIgnoreCase(mContext.getString(R.string.get_view_type))) {
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("ID", mContext.getString(R.string.get_view_type));
                bundle.putBoolean("TAG", true);
                Context context = mContext;
                String shopUrl = "https://" + Utility.getInstance(context).getShop_url() + "/account/";
                bundle.putString(mContext.getString(R.string.get_url), shopUrl);
            } else {
                bundle.putBoolean("REQUEST_STATUS", false);
            }

            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleValidateRequest(Message msg){
        try {
            Bundle bundle = msg.getData();
            ArrayList<ShoppingCartItem> cartList;
            if (bundle.containsKey("TAG")) {
                Utility utility = Utility.getInstance(mContext);
                //check for buy now request
                String tag = bundle.getString("TAG");
                if (tag.equalsIgnoreCase(mContext.getString(R.string.tag_buy_now))) {
                    ShoppingCartItem buyNowItem = bundle.getParcelable(mContext.getString(R.string.tag_buy_now_model));
                    appDataHandler.setBuyNowItem(buyNowItem);
                    cartList = new ArrayList<>();
                    cartList.add(buyNowItem);
                    Variant buyNowVariantItem = utility.getVariantByVariantId(buyNowItem.getVariant_id(), buyNowItem.getProduct().getVariantList());
                    boolean is_added_to_cart = true;
                    if (bundle.containsKey("is_added_to_cart")) {
                        is_added_to_cart = bundle.getBoolean("is_added_to_cart");
                    }
                    if (is_added_to_cart) {
                        sendCleverTapBuyNowAnalytics(bundle, buyNowItem, buyNowVariantItem);
                    }
                } else {
                    appDataHandler.setBuyNowItem((ShoppingCartItem) null);
                    cartList = appDataHandler.getCartItems();
                }
            }else {
                cartList = appDataHandler.getCartItems();
            }

            JSONObject cartJsonObject = null;
            if(bundle.containsKey("sync")){
                try{
                    String cartJson = bundle.getString("sync");
                    JSONObject syncJsonObject = new JSONObject(cartJson);
                    String type = syncJsonObject.getString("type");
                    //a synced cart is only passed on when it is not of type Shopify
                    if(!type.equalsIgnoreCase("Shopify")){
                        cartJsonObject = syncJsonObject;
                    }
                }catch (Exception e){
                }
            }

            CartValidator validateRequest = new CartValidator(msg.what,msg.replyTo,mContext,cartList,cartJsonObject);
            validateRequest.validate();
        }catch (Exception e){
            new ErrorReportTask(mContext,e,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void _handleWishListRequest(Message msg) {
        try{
            Bundle bundle = msg.getData();
            //first we will process add / remove to/from wishlist
            //check whether bundle values are correct or not.
            if (bundle != null) {
                String tag = bundle.getString("TAG");
                boolean delete_from_wish_list = false;
                if(bundle.containsKey("delete_after_addtocart")){
                    delete_from_wish_list = bundle.getBoolean("delete_after_addtocart");
                }

                if (tag.equalsIgnoreCase(mContext.getString(R.string.add))) {
                    ProductModel product = bundle.getParcelable(mContext.getResources().getString(R.string.wish_list));
                    int index = appDataHandler.findWishListIndex(product);
                    ShopDatabase shopDatabase = new ShopDatabase(mContext);
                    if (index == appDataHandler.NO_ITEM_FOUND) {
                        //add to wish list
                        shopDatabase.upsertWishListItem(product.getProduct_id(), product.getJsonObject());
                        WishListItem newWishListItem = new WishListItem();
                        newWishListItem.setProduct(product);
                        newWishListItem.setIsAvailable_onStore(true);
                        appDataHandler.addWishListItem(newWishListItem);

                        AppHelper helper = AppHelper.getInstance(mContext.getApplicationContext());
                        String formattedPrice = helper.formatPrice("" + (product.getVariantList().get(0).getPrice() > 0 ? product.getVariantList().get(0).getPrice() : product.getVariantList().get(0).getOriginal_price()));
                        String productDetail = product.getProduct_id() + "_" + formattedPrice + "_" + "1";

                        try {
                            sendCleverTapWishlistAddAnalytics(bundle, product, product.getVariantList().get(0), mContext.getString(R.string.tag_clever_tap_favourite_added), msg);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        if (!delete_from_wish_list) {
                            //remove from wish list
                            shopDatabase.removeWishListItem(product.getProduct_id());
                            appDataHandler.removeWishListAt(index);
                            boolean send_remove_from_cart_analytics = true;
                            if(bundle.containsKey(mContext.getString(R.string.send_remove_from_cart_analytics))){
                                send_remove_from_cart_analytics = bundle.getBoolean(mContext.getString(R.string.send_remove_from_cart_analytics));
                            }
                            if(send_remove_from_cart_analytics) {
                                sendCleverTapWishlistAddAnalytics(bundle, product, product.getVariantList().get(0), mContext.getString(R.string.tag_clever_tap_favourite_removed), msg);
                            }
                        } else {
                            Context context = mContext;
                            SharedPreferences sf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                            boolean removeFromCart = sf.getBoolean("delete_after_addtocart", false);
                            if (removeFromCart) {
                                //remove from wish list
                                shopDatabase.removeWishListItem(product.getProduct_id());
                                appDataHandler.removeWishListAt(index);

                                boolean send_remove_from_cart_analytics = true;
                                if(bundle.containsKey(mContext.getString(R.string.send_remove_from_cart_analytics))){
                                    send_remove_from_cart_analytics = bundle.getBoolean(mContext.getString(R.string.send_remove_from_cart_analytics));
                                }
                                if(send_remove_from_cart_analytics) {
                                    sendCleverTapWishlistAddAnalytics(bundle, product, product.getVariantList().get(0), mContext.getString(R.string.tag_clever_tap_favourite_removed), msg);
                                }

                            }
                        }

                    }
                    Message message = Message.obtain(null, 10);
                    Bundle bNew = new Bundle();
                    bNew.putBoolean("REQUEST_STATUS", true);
                    //index the product had in the wish list before this request, -1 if it was not in it
                    bNew.putInt("ID", index);

                    //pass the caller's positions back so it can refresh the same item
                    if(bundle.containsKey("adapter_position")){
                        bNew.putInt("adapter_position",bundle.getInt("adapter_position"));
                    }
                    if(bundle.containsKey("product_position")){
                        bNew.putInt("product_position",bundle.getInt("product_position"));
                    }

                    Utility utility = Utility.getInstance(mContext);
                    boolean showOutOfStockProducts = utility.showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_account));
                    bNew.putBoolean(mContext.getString(R.string.json_key_show_out_of_stock_products), showOutOfStockProducts);

                    message.setData(bNew);
                    msg.replyTo.send(message);
                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.add_all))) {
                    //adding all items is not handled here
                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {
                    //clear wishlist from db and from app environment
                    ShopDatabase shopDatabase = new ShopDatabase(mContext);
                    shopDatabase.clearWishList();
                    appDataHandler.clearWishList();
                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.list))) {
                    //get all products from db and fetch their details
                    ShopDatabase shopDatabase = new ShopDatabase(mContext);
                    appDataHandler.setWishListItems(shopDatabase.getWishListItems());
                    ArrayList<WishListItem> wishListItems = appDataHandler.getWishListItems();
                    if(wishListItems.size()>0) {
                        WishListTask wishListTask = new WishListTask(msg.what, msg.replyTo, mContext, wishListItems);
                        wishListTask.fetchWishList();
                    } else {
                        Utility utility = Utility.getInstance(mContext);
                        boolean showOutOfStockProducts = utility.showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_account));
                        Message message = Message.obtain(null, 10);
                        Bundle bNew = new Bundle();
                        bNew.putBoolean("REQUEST_STATUS", true);
                        bNew.putBoolean(mContext.getString(R.string.json_key_show_out_of_stock_products), showOutOfStockProducts);

                        message.setData(bNew);
                        msg.replyTo.send(message);
                    }


                }


            }
        }catch (Exception e){
            new ErrorReportTask(mContext,e,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }
    }
}
