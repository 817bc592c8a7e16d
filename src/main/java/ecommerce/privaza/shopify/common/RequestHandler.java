package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.content.Intent;
import android.text.Html;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.gson.Gson;
import com.facebook.FacebookSdk;
import ecommerce388.android.app.R;
import app.checkout.AddressManager;
import app.checkout.AddressTask;
import app.checkout.BannerLoader;
import app.checkout.CheckoutTask;
import app.checkout.CustomerLoginHandler;
import app.net.store.client.callback.ApiCallback;
import app.mapping.AppContextHolder;
import app.net.request.ProductByIdFetcher;
import app.net.request.ProductFetcher;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.AppHelper;
import app.checkout.CartHandler;
import app.net.request.CollectionProductFetcher;
import app.checkout.CategoryLoader;
import app.checkout.PaymentResultHandler;
import app.checkout.CustomerAccountParser;
import app.network.BaseResponseHandler;
import app.network.ConnectivityChecker;
import app.network.NetworkRequestSender;
import app.model.Checkout;
import app.parser.ProductModelParser;
import app.core.Preferences;
import app.checkout.CustomerDetailsTask;
import app.checkout.FilterLoader;
import app.checkout.ForgotPasswordRequest;
import app.checkout.GooglePayCheckout;
import app.checkout.ProductListRequest;
import app.analytics.events.IdentifyUserRequest;
import app.analytics.events.TrackEventRequest;
import app.network.currency.CurrencyRateTask;
import app.network.config.DeliverySlotsRepository;
import app.product.detail.ProductListLoader;
import app.renravan.feed.ActivityLogger;
import app.renravan.feed.ProductsByIdLoader;
import app.renravan.feed.RecommendationLoader;
import app.renravan.feed.RecommendationLoader2;
import app.renravan.feed.RecommendationRequest;
import app.renravan.feed.RelatedProductLoader;
import app.renravan.feed.UserAuthenticator;
import app.renravan.feed.UserRegistrar;
import app.checkout.PagesFetcher;
import app.checkout.LogoutHandler;
import app.checkout.CustomerLoginHandler2;
import app.checkout.CustomerRegistrar;
import app.checkout.OrderHistoryHandler;
import app.net.request.ProductListFetcher;
import app.checkout.CartCheckout;
import app.checkout.CheckoutHandler;
import app.checkout.PoliciesHandler;
import app.checkout.ProductFilterTask;
import app.model.Checkout.ShippingRate;
import app.commerce.client.data.model.Publication;
import app.checkout.SessionRenewer;
import app.checkout.BarcodeSearch;
import app.checkout.ShippingCharge;
import app.checkout.CartValidator;
import app.checkout2.CheckoutFetcher;
import app.checkout.WishListTask;
import app.checkout.CouponRemover;
import app.checkout.RemoveGiftCardHandler;
import app.checkout.CouponHandler;
import app.checkout.GiftCardHandler;
import app.checkout.SmartCollectionHandler;
import app.checkout.CollectionsFetcher;
import app.core.Logger;
import shop.cache.ShopDatabase;
import shop.cache.ShopCache;
import storelib.android.core.shopify.callback.CollectionCallback;
import storelib.android.core.shopify.callback.ProductListCallback;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.HashMap;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import org.apache.http.Header;
import org.json.JSONObject;
import org.json.JSONArray;
import org.json.JSONException;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.integrations.CartLocalDeliveryModel;
import privaza.android.baselib.model.CurrencyModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.SortItems;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.FilterValueModel;
import privaza.android.baselib.model.WishListItem;
import privaza.android.baselib.model.OrderDetailsItemModel;

/****
 * RequestHandler handles incoming requests and replies through the sender's Messenger.
 */
public class RequestHandler implements Config {
    private static RequestHandler requestHandler;
    private static Context mContext;
    private static CartManager appDataHandler;
    private static final String TAG = RequestHandler.class.getSimpleName();

    private RequestHandler() {
    }

    /**
     * Handler for the address related request.
     * It receives the response with a corresponding request type.
     *
     * @param message Contains request type to handle the address related request.
     *                The message content contains either a bundle data with an operation type or a parcelable data address model.
     */
    private void _handleAddressRequest(final Message message) {
        Bundle data = message.getData();
        if (data != null) {
            String tag = data.getString("TAG");
            String email = "";
            if (data.containsKey(mContext.getString(R.string.guest_email))) {
                email = data.getString(mContext.getString(R.string.guest_email));
            }

            if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.list))) {//list of address
                try {
                    if (TextUtils.isEmpty(email)) {
                        new CustomerLoginHandler(message.what, message.replyTo, mContext, tag, null).login();
                    } else {
                        AddressModel addressModel = new AddressModel();
                        addressModel.setEmail(email);
                        new AddressTask(message.what, message.replyTo, mContext, addressModel, tag, null).execute();
                    }
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.add))
                    || tag.equalsIgnoreCase(mContext.getResources().getString(R.string.tag_update))
                    || tag.equalsIgnoreCase(mContext.getResources().getString(R.string.delete))) {
                try {
                    if (TextUtils.isEmpty(email)) {
                        AddressModel addressModel = appDataHandler.getAddressModel();
                        new AddressManager(message.what, message.replyTo, mContext, addressModel, tag, null).execute();
                    } else {
                        AddressModel addressModel = data.getParcelable(mContext.getResources().getString(R.string.address_model));
                        new AddressTask(message.what, message.replyTo, mContext, addressModel, tag, null).execute();
                    }
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.config))) {
                try {
                    Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", mContext.getString(R.string.config));
                    JSONObject configJson = new JSONObject();
                    configJson.put(mContext.getString(R.string.my_address_edit_avail), true);
                    configJson.put(mContext.getString(R.string.my_address_remove_avail), true);
                    bundle.putString(mContext.getString(R.string.config), configJson.toString());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.countries))) {
                try {
                    Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);
                    bundle.putSerializable(mContext.getString(R.string.countries), new ArrayList<>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.states))) {
                try {
                    Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);
                    bundle.putSerializable(mContext.getString(R.string.states), new ArrayList<>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.cities))) {
                try {
                    Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);
                    bundle.putSerializable(mContext.getString(R.string.cities), new ArrayList<String>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            }
        } else {
            try {
                Message msg = Message.obtain(null, message.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                message.replyTo.send(msg);
            } catch (Exception ex) {
                new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Handler for the product related requests.
     *
     * @param message Contains request type and related data that is required to process the request.
     */
    private void _handleAllProductRequest(final Message message) {
        Bundle data = message.getData();
        if (data != null) {
            try {
                ProductModel productModel = data.getParcelable(mContext.getString(R.string.list));
                final int messenger_id = message.what;
                final Messenger mMessenger = message.replyTo;

                if (!TextUtils.isEmpty(productModel.getProduct_id())) {
                    new ProductByIdFetcher(AppContextHolder.getInstance(), SDKUtility.graphClient(), mContext).fetchProduct(productModel.getProduct_id(), new ApiCallback<ProductModel>() {
                        @Override
                        public void onError(Throwable error) {
                            try {
                                Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", false);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception ex) {
                                new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }
                        }

                        @Override
                        public void onResponse(ProductModel node) {
                            try {
                                boolean showOutOfStockProducts= Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_pdp));
                                Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(mContext.getString(R.string.list), node);
                                bundle.putBoolean("REQUEST_STATUS", true);
                                bundle.putBoolean(mContext.getString(R.string.json_key_show_out_of_stock_products), showOutOfStockProducts);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception ex) {

                            }

                        }
                    });
                } else {
                    new ProductFetcher(AppContextHolder.getInstance(), SDKUtility.graphClient(), mContext).fetchProduct(productModel.getProductHandle(), new ApiCallback<ProductModel>() {

                        @Override
                        public void onError(Throwable error) {
                            try {
                                Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", false);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception ex) {
                                new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }
                        }

                        @Override
                        public void onResponse(ProductModel node) {
                            try {
                                boolean showOutOfStockProducts= Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_pdp));
                                Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(mContext.getString(R.string.list), node);
                                bundle.putBoolean("REQUEST_STATUS", true);
                                bundle.putBoolean(mContext.getString(R.string.json_key_show_out_of_stock_products), showOutOfStockProducts);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            } catch (Exception ex) {
                new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        } else {
            try {
                Message msg = Message.obtain(null, message.what);
                Bundle b = new Bundle();
                b.putBoolean("REQUEST_STATUS", false);
                msg.setData(b);
                message.replyTo.send(msg);
            } catch (Exception ex) {
                try {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                } catch (Exception reportEx) {
                    new ErrorReportTask(mContext, reportEx, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                }
            }
        }
    }

    /**
     * Handler for the banner image fetching.
     *
     * @param message Contains request type and related data that is required to process the request.
     */
    private void _handleBannerDataRequest(Message message) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean show_home_promo = sharedPreferences.getBoolean(mContext.getString(R.string.tag_show_promo_images_on_home), true);
        boolean show_home_banner = sharedPreferences.getBoolean(mContext.getString(R.string.tag_show_banner_images_on_home), true);
        if (show_home_promo || show_home_banner) {
            new BannerLoader(message.what, message.replyTo, mContext).subscribeBanners();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            bundle.putBoolean("SHOW", false);

            Message msg = Message.obtain(null, message.what);
            msg.setData(bundle);
            Message msg1 = Message.obtain(null, 3);
            msg1.setData(bundle);
            try {
                message.replyTo.send(msg);
                message.replyTo.send(msg1);
            } catch (RemoteException e) {
                new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }

        }
    }

    /**
     * Handler to add card details.
     *
     * @param message - message contains data about card.
     */
    private void _handleCardDetailsRequest(Message message) {
        Bundle data = message.getData();
        if (data != null) {
            if (data.getString("TAG").equalsIgnoreCase(mContext.getString(R.string.add))) {
                CheckoutTask checkoutTask = new CheckoutTask(message.what, message.replyTo, mContext, data, null, null);
                checkoutTask.fetchCheckout();
            }
        }
    }

    //reads the out of stock variant ids; nothing is removed from the cart.
    private void _handleCartOutOfStockRequest(Message message) {
        try {
            Bundle bundle = message.getData();
            bundle.getStringArrayList(mContext.getString(R.string.list));

        } catch (Exception ex) {
            new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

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

    private void _handleCategoryProductRequest(Message message) {
        try {
            Bundle data = message.getData();
            if (null != data) {
                final LayoutModel layoutModel = data.getParcelable("layout_model");
                CategoryModel categoryModel = layoutModel.getCategoryModel();
                String id = categoryModel.getCategory_id();
                String sortOrder = categoryModel.getSortOrder();
                data.putString(mContext.getString(R.string.tag_analytics_macro_source_screen), mContext.getString(R.string.source_screen_home));
                final Messenger messanger = message.replyTo;

                CollectionProductFetcher fetchproductsCollection = new CollectionProductFetcher(AppContextHolder.getInstance(),SDKUtility.graphClient(), mContext, mContext.getString(R.string.source_screen_home), false);
                fetchproductsCollection.fetchCollection(id, "", sortOrder, null, layoutModel.getOriginalLimit() + 5, new CollectionCallback<ArrayList<ProductModel>, String, Boolean>() {
                    @Override
                    public void onResponse(final ArrayList<ProductModel> response, final String paginationTag, Boolean hasNextPage) {
                        try {
                            Message message = Message.obtain(null, 55);
                            Bundle bundle = new Bundle();
                            ShopDatabase shopDatabase = new ShopDatabase(mContext);
                            Gson gson = new Gson();
                            String listJson = gson.toJson(response);
                            shopDatabase.saveKeyValue(layoutModel.getId(), listJson);
                            layoutModel.setProductModel(response);
                            if (response == null) {
                                layoutModel.setLimit(0);
                            } else {
                                int numberOfItems = response.size();

                                if (layoutModel.getOriginalLimit() > numberOfItems) {/*fewer products than the limit: show only those*/
                                    layoutModel.setLimit(numberOfItems);
                                } else {
                                    layoutModel.setLimit(layoutModel.getOriginalLimit());
                                }

                            }
                            bundle.putParcelable("layout_model",layoutModel);
                            bundle.putParcelableArrayList(mContext.getResources().getString(R.string.product_list), response);
                            bundle.putString("TAG", paginationTag);
                            bundle.putBoolean("REQUEST_STATUS", true);
                            message.setData(bundle);
                            messanger.send(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(final Throwable throwable) {
                        try {
                            Message message = Message.obtain(null, 55);
                            Bundle bundle = new Bundle();
                            // offline: fall back to the cached product list
                            if (!ConnectivityChecker.getInstance(mContext).isOnline()) {
                                ProductModelParser graph = new ProductModelParser(mContext);
                                ShopDatabase shopDatabase = new ShopDatabase(mContext);
                                String saveKeyValue = shopDatabase.getKeyValue(layoutModel.getId());
                                if (!TextUtils.isEmpty(saveKeyValue)) {
                                    ArrayList<ProductModel> productModelArrayList = graph.parseProducts(saveKeyValue, mContext.getString(R.string.source_screen_home));
                                    layoutModel.setProductModel(productModelArrayList);
                                    if (productModelArrayList == null) {
                                        layoutModel.setLimit(0);
                                    } else {
                                        int numberOfItems = productModelArrayList.size();
                                        if (layoutModel.getLimit() > numberOfItems) {
                                            layoutModel.setLimit(numberOfItems);
                                        }
                                    }
                                    bundle.putBoolean("REQUEST_STATUS", true);
                                } else {
                                    bundle.putBoolean("REQUEST_STATUS", false);
                                }
                            } else {
                                ShopDatabase shopDatabase = new ShopDatabase(mContext);
                                String vaule = "";
                                shopDatabase.saveKeyValue(layoutModel.getId(), vaule);
                                bundle.putBoolean("REQUEST_STATUS", false);
                            }
                            bundle.putParcelable("layout_model",layoutModel);
                            message.setData(bundle);
                            messanger.send(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        } catch (Exception e) {
        }
    }

    private void _handleCategoryResponse(Message message1) {
        final int id = message1.what;
        final Messenger replyTo = message1.replyTo;
        CategoryLoader categoryLoadner = new CategoryLoader(mContext);
        categoryLoadner.fetchMenu().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {

            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Bundle data) {
                try {
                    Message message = Message.obtain(null, id);
                    message.setData(data);
                    replyTo.send(message);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable throwable) {
                CartManager.categoryFetchFailed = true;
                appDataHandler.getCategoryList().clear();
                appDataHandler.setCategoryLoaded(false);
                try {
                    Message message = Message.obtain(null, id);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle);
                    replyTo.send(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onComplete() {
            }

        });
    }

    private void _handleCategoryTopBannerRequest(Message message) {
        if (null != message.getData()) {
            try {
                Message msg = Message.obtain(null, message.what);
                Bundle data = new Bundle();
                data.putBoolean("REQUEST_STATUS", false);
                msg.setData(data);
                message.replyTo.send(msg);
            } catch (Exception e) {
                new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        } else {
            try {
                Message msg = Message.obtain(null, message.what);
                Bundle data = new Bundle();
                data.putBoolean("REQUEST_STATUS", false);
                msg.setData(data);
                message.replyTo.send(msg);
            } catch (Exception e) {
                new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }
        }
    }

    private void _handleCheckoutRequest(Message message) {
        try {
            Message msg = Message.obtain(null, 16);
            Bundle data = message.getData();
            String id = data.getString("ID");
            Bundle bundle = new Bundle();
            if (id.equalsIgnoreCase(mContext.getString(R.string.get_view_type))) {
                SharedPreferences checkoutPrefrences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                boolean isNative = checkoutPrefrences.getBoolean(mContext.getString(R.string.tag_isNativeCheckout), false);
                if (data.containsKey(mContext.getString(R.string.tag_is_from_buy_now)) && data.getBoolean(mContext.getString(R.string.tag_is_from_buy_now))) {
                    isNative = checkoutPrefrences.getBoolean(mContext.getString(R.string.tag_isNativeBuyNow), false);
                }
                bundle.putBoolean(mContext.getString(R.string.get_view_type), isNative);
                Utility utility = Utility.getInstance(mContext);
                String customer_account = Utility.getInstance(mContext).getCustomerAccountSettings();
                if (!TextUtils.isEmpty(customer_account)) {
                    if (customer_account.equalsIgnoreCase(mContext.getString(R.string.optional)) || customer_account.equalsIgnoreCase(mContext.getString(R.string.required))) {
                        boolean is_user_logedin = utility.IsUserLoggedIn();
                        bundle.putBoolean(mContext.getString(R.string.is_user_loged_in), is_user_logedin);
                    }
                    bundle.putString("TAG", customer_account);
                } else {
                    final Messenger replyTo = message.replyTo;
                    CustomerAccountParser parser = new CustomerAccountParser(message.what, replyTo,mContext);
                    parser.fetchCustomer().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(Bundle bundle) {
                            try {
                                Message message = Message.obtain(null, 42);
                                if (null != replyTo) {
                                    message.setData(bundle);
                                    replyTo.send(message);
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                Message message = Message.obtain(null, 42);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", false);
                                message.setData(bundle);
                                replyTo.send(message);
                            } catch (RemoteException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("ID", mContext.getString(R.string.get_view_type));
                msg.setData(bundle);
                message.replyTo.send(msg);
            } else if (id.equalsIgnoreCase(mContext.getString(R.string.get_url))) {
                boolean isFromBuyNow = false;
                if (data.containsKey(mContext.getString(R.string.tag_is_from_buy_now))) {
                    isFromBuyNow = data.getBoolean(mContext.getString(R.string.tag_is_from_buy_now));
                }

                Checkout checkout = SDKUtility.getInstance(mContext).getCheckoutNew();
                if (null != checkout) {
                    String checkoutUrl = checkout.url;
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", checkoutUrl);
                } else {
                    boolean hasSdkCredentials = false;
                    Utility utility = Utility.getInstance(mContext);
                    if (!TextUtils.isEmpty(utility.get_Sdk_api_key()) && !TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
                        hasSdkCredentials = true;
                    }
                    if (hasSdkCredentials) {
                        bundle.putBoolean("REQUEST_STATUS", false);
                        bundle.putBoolean("TAG", false);
                    } else {
                        ArrayList<ShoppingCartItem> listCart = new ArrayList<>();
                        if (isFromBuyNow) {
                            listCart.add(appDataHandler.getBuyNowItem());
                        } else {
                            listCart = appDataHandler.getCartItems();
                        }
                        if (listCart != null && listCart.size() > 0) {
                            String variant_ids = "";
                            for (int i = 0; i < listCart.size(); i++) {
                                ShoppingCartItem item = listCart.get(i);
                                variant_ids += utility.getVariantByVariantId(item.getVariant_id(), item.getProduct().getVariantList()).getVariants_Id() + ":" + item.getQuantity();
                                if (i < listCart.size() - 1) {
                                    variant_ids += ",";
                                }
                            }
                            String checkoutUrl = "https://" + utility.getShop_url();
                            SharedPreferences checkoutPrefrences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                            String customSchemeUrl = checkoutPrefrences.getString(mContext.getString(R.string.tag_cart_checkout_url), "");
                            if (TextUtils.isEmpty(customSchemeUrl)) {
                                checkoutUrl += "/cart/" + variant_ids + "?browsingOnApp=true";
                            } else {
                                checkoutUrl += customSchemeUrl.replace("{cart_products}", variant_ids);
                            }
                            bundle.putBoolean("REQUEST_STATUS", true);
                            bundle.putString("TAG", checkoutUrl);
                        } else {
                            bundle.putBoolean("REQUEST_STATUS", false);
                            bundle.putBoolean("TAG", false);
                        }
                    }
                }
                bundle.putString("ID", mContext.getString(R.string.get_url));
                msg.setData(bundle);
                message.replyTo.send(msg);
            } else if (id.equalsIgnoreCase(mContext.getString(R.string.call_back))) {
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("ID", id);
                ArrayList<String> array = new ArrayList<String>();
                array.add("thank_you");
                bundle.putSerializable(id, array);
                msg.setData(bundle);
                message.replyTo.send(msg);
            } else if (id.equalsIgnoreCase(mContext.getString(R.string.config))) {
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("ID", id);
                JSONObject params = new JSONObject();
                params.put(mContext.getString(R.string.checkout_backpress), true);
                bundle.putSerializable(id, params.toString());
                msg.setData(bundle);
                message.replyTo.send(msg);
            } else if (id.equalsIgnoreCase(mContext.getString(R.string.tag_admin))) {
                new PaymentResultHandler(message.what, message.replyTo, mContext, null, false,null).start();
            } else {
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                message.replyTo.send(msg);
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    /**
     * Clears the cart after a completed checkout and replies whether it was cleared.
     *
     * @param message request message
     */

    private void _handleCompleteCheckoutRequest(Message message) {
        try {
            Bundle data = message.getData();
            if (null != data) {
                String tag = data.getString("TAG");
                AppHelper.getInstance(mContext.getApplicationContext());
                if (tag.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {
                    Bundle bundle = new Bundle();
                    boolean isFromBuyNow = true;
                    if (data.containsKey(mContext.getString(R.string.tag_is_from_buy_now))) {
                        isFromBuyNow = data.getBoolean(mContext.getString(R.string.tag_is_from_buy_now));
                    }
                    boolean clearedCartDb = true;
                    ShopDatabase _rediosCache = new ShopDatabase(mContext);
                    if (!isFromBuyNow) {
                        boolean isCartCleared = _rediosCache.clearCart();// clears the stored cart
                        if (isCartCleared) {
                            appDataHandler.clearCart();/*cart list in memory*/
                            SDKUtility.getInstance(mContext).clearCheckOut();
                        } else {
                            clearedCartDb = false;
                        }
                    } else {
                        SDKUtility.getInstance(mContext).clearCheckOut();
                    }
                    Message msg = Message.obtain(null, 9);
                    bundle.putBoolean("REQUEST_STATUS", clearedCartDb);
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleConfigRequest(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            if (!data.containsKey("TAG")) {
                return;
            }
            String tag = data.getString("TAG");
            if (tag.equals(mContext.getResources().getString(R.string.cart_order_details))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                responseData.putString("TAG", mContext.getString(R.string.config));
                responseData.putBoolean("REQUEST_STATUS", true);
                responseData.putBoolean(mContext.getResources().getString(R.string.cart_order_details), false);
                Preferences mPreferences = Preferences.getInstance();
                boolean showFilter = mPreferences.getBoolean(mContext, mContext.getPackageName(), mContext.getString(R.string.show_filters), false);
                responseData.putBoolean(mContext.getResources().getString(R.string.filter), showFilter);
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            }
            if (tag.equals(mContext.getResources().getString(R.string.product))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                responseData.putString("TAG", mContext.getString(R.string.config));
                responseData.putBoolean("REQUEST_STATUS", true);
                Preferences mPreferences = Preferences.getInstance();
                boolean showFilter = mPreferences.getBoolean(mContext, mContext.getPackageName(), mContext.getString(R.string.show_filters), false);
                responseData.putBoolean(mContext.getResources().getString(R.string.filter), showFilter);
                boolean show_default_variant_only = mPreferences.getBoolean(mContext, mContext.getPackageName(), "show_default_variant_only", false);
                responseData.putBoolean("show_default_variant_only", show_default_variant_only);
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.category_tab))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseBundle = new Bundle();
                boolean send_list = data.getBoolean("send_list");
                if (send_list) {
                    JSONObject json = null;
                    AppHelper appHelperObject = AppHelper.getInstance(mContext.getApplicationContext());
                    json = appHelperObject.findFeature("25");
                    String app_feature_id = "";
                    if (data.containsKey("app_feature_id")) {
                        app_feature_id = data.getString("app_feature_id");
                        if (!TextUtils.isEmpty(app_feature_id)) {
                            String key = "Category25" + app_feature_id;
                            String jsonString = appHelperObject.findMenuFeature(app_feature_id);
                            json = new JSONObject(jsonString);
                        }
                    }
                    if (json != null) {
                        Preferences mPreference = Preferences.getInstance();
                        String jsonLayoutId = (!json.isNull("layout_id")) ? json.getString("layout_id") : "";
                        if (jsonLayoutId.equalsIgnoreCase("34")) {
                            mPreference.putString(mContext, mContext.getPackageName(), "category_json", "");
                        }
                        JSONObject jsonConfig = null;
                        JSONArray jArray = new JSONArray();
                        try {
                            jsonConfig = json.getJSONObject("elements_json").getJSONObject("configuration");
                            jArray = jsonConfig.getJSONArray("arrangement");
                        } catch (Exception e) {
                        }

                        DynamicLayoutUtility objDynamicUtils = DynamicLayoutUtility.getInstance();
                        ArrayList<LayoutModel> listLayouts = objDynamicUtils.getCategoryElementsList(mContext, jArray, "-1");
                        responseBundle.putParcelableArrayList(mContext.getString(R.string.list), listLayouts);
                        CategoryConfigModel configModel = objDynamicUtils.getCategoryThemeConfig(jsonConfig, null);
                        if (configModel != null) {
                            responseBundle.putParcelable(mContext.getString(R.string.tag_details), configModel);
                        }
                    }
                }
                responseBundle.putString("TAG", mContext.getString(R.string.config));
                responseBundle.putBoolean("REQUEST_STATUS", true);
                replyMsg.setData(responseBundle);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.more_page))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                responseData.putString("TAG", mContext.getString(R.string.config));
                SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

                //set contact us
                boolean isShowContactUs = true, isShowLove = true;
                isShowContactUs = mPreferences.getBoolean(mContext.getString(R.string.tag_showContactUs), true);
                isShowLove = mPreferences.getBoolean(mContext.getString(R.string.tag_show_love), true);
                responseData.putBoolean(mContext.getString(R.string.is_show_your_love), isShowLove);

                //set webview type
                String webview_type = "external";
                webview_type = mPreferences.getString(mContext.getString(R.string.tag_more_webview_type), "external");
                responseData.putString(mContext.getString(R.string.tag_more_webview_type), webview_type);

                //send multi currency
                boolean isMultiCurrencyEnabled = false, isMultiLangEnabled = false;
                isMultiCurrencyEnabled = mPreferences.getBoolean(mContext.getString(R.string.tag_multi_currency), false);
                responseData.putBoolean(mContext.getString(R.string.tag_multi_currency), isMultiCurrencyEnabled);
                if (isMultiCurrencyEnabled) {
                    String currencyJSON = "";
                    currencyJSON = mPreferences.getString(mContext.getString(R.string.tag_multi_currency_list), "");
                    responseData.putString(mContext.getString(R.string.tag_multi_currency_list), currencyJSON);
                }

                //send multi languages
                isMultiLangEnabled = AppConfig.DebugConfig.multiLanguageEnabled;
                responseData.putBoolean(mContext.getString(R.string.tag_multi_lang), isMultiLangEnabled);
                if (isMultiLangEnabled) {
                    String multiLanguageJSON = "";
                    if (!TextUtils.isEmpty(multiLanguageJSON)) {
                        try {
                            JSONObject config = new JSONObject(multiLanguageJSON);
                            if (!config.isNull("languages")) {
                                JSONArray languages = config.getJSONArray("languages");
                                if (languages.length() > 0) {
                                    responseData.putString(mContext.getString(R.string.tag_multi_lang_list), languages.toString());
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }

                String tag_more_title = mPreferences.getString(mContext.getString(R.string.tag_more_title), "");
                String tag_info_title = mPreferences.getString(mContext.getString(R.string.tag_info_title), "");
                String tag_show_love_title = mPreferences.getString(mContext.getString(R.string.tag_show_love_title), "");
                String tag_showContactUs_title = mPreferences.getString(mContext.getString(R.string.tag_showContactUs_title), "");
                if (tag_more_title != null && !tag_more_title.equalsIgnoreCase("null")) {
                    responseData.putString(mContext.getString(R.string.tag_more_title), tag_more_title);
                }
                if (tag_info_title != null && !tag_info_title.equalsIgnoreCase("null")) {
                    responseData.putString(mContext.getString(R.string.tag_info_title), tag_info_title);
                }
                if (tag_show_love_title != null && !tag_show_love_title.equalsIgnoreCase("null")) {
                    responseData.putString(mContext.getString(R.string.tag_show_love_title), tag_show_love_title);
                }
                if (tag_showContactUs_title != null && !tag_showContactUs_title.equalsIgnoreCase("null")) {
                    responseData.putString(mContext.getString(R.string.tag_showContactUs_title), tag_showContactUs_title);
                }

                responseData.putBoolean(mContext.getString(R.string.is_contact_us),
                        isShowContactUs);

                responseData.putBoolean("REQUEST_STATUS", true);
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.cart))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                responseData.putString("TAG", mContext.getString(R.string.config));
                JSONObject config_cart = null;
                AppHelper appHelperObject = AppHelper.getInstance(mContext.getApplicationContext());
                config_cart = appHelperObject.findFeature(mContext.getString(R.string.config_shop_cart));
                if (config_cart != null) {
                    try {
                        JSONObject elements_json = config_cart.getJSONObject("elements_json");
                        JSONObject integrations = elements_json.getJSONObject("integrations");
                        if (integrations.has("name")) {
                            responseData.putString(mContext.getResources().getString(R.string.title), integrations.getString("name"));
                        }
                        JSONArray arrangement = integrations.getJSONArray("arrangement");
                        ArrayList<IntegrationsModel> integrationsModels = new ArrayList<IntegrationsModel>();
                        for (int i = 0; i < arrangement.length(); i++) {
                            JSONObject model = arrangement.getJSONObject(i);
                            String type = model.getString("type");
                            switch (type) {
                                case "note_attributes": {
                                    JSONArray localdelivery_arrangement = model.getJSONArray("integrations");
                                    for (int j = 0; j < localdelivery_arrangement.length(); j++) {
                                        IntegrationsModel integrationsModel = new IntegrationsModel();
                                        JSONObject localdelivery_model = localdelivery_arrangement.getJSONObject(j);
                                        if (localdelivery_model.has("required")) {
                                            integrationsModel.setRequired(localdelivery_model.getBoolean("required"));
                                        }
                                        String local_delivery_type = localdelivery_model.getString("type");
                                        integrationsModel.setType(local_delivery_type);
                                        if (local_delivery_type.equals("local_delivery")) {
                                            if (localdelivery_model.has("time_slot_api")) {
                                                JSONObject time_slot = localdelivery_model.getJSONObject("time_slot_api");
                                                if (time_slot.has("url")) {
                                                    CartLocalDeliveryModel deliveryModel = new CartLocalDeliveryModel();
                                                    String url = time_slot.getString("url");
                                                    deliveryModel.setUrl(url);
                                                    integrationsModel.setDetailsObject(deliveryModel);
                                                }
                                            }
                                            integrationsModel.setId(localdelivery_model.getString("name"));
                                        }

                                        integrationsModels.add(integrationsModel);
                                    }
                                    break;
                                }
                                default: {
                                    if (model.getBoolean("show")) {
                                        IntegrationsModel integrationsModel = new IntegrationsModel();
                                        boolean isRequired = model.has("required");
                                        if (isRequired) {
                                            integrationsModel.setRequired(model.getBoolean("required"));
                                        }
                                        integrationsModel.setType(type);
                                        switch (type) {
                                            case "text": {
                                                int no_of_lines = 3;
                                                if (model.has("no_of_lines")) {
                                                    no_of_lines = model.getInt("no_of_lines");
                                                }
                                                integrationsModel.setDetailsObject(no_of_lines);
                                                break;
                                            }
                                            case "checkbox": {
                                                if (model.has("attribute_value")) {
                                                    integrationsModel.setDefault_values(model.getString("attribute_value"));
                                                }
                                                if (model.has("attribute_id")) {
                                                    integrationsModel.setId(model.getString("attribute_id"));
                                                }
                                                if (model.has("error_message")) {
                                                    integrationsModel.setError_message(model.getString("error_message"));
                                                }
                                                break;
                                            }
                                            default:
                                                break;
                                        }
                                        integrationsModel.setLabel(model.getString("label"));
                                        integrationsModels.add(integrationsModel);
                                    }
                                    break;
                                }
                            }
                        }
                        if (AppConfig.LimespotConfig.enabled && integrations.has("limespot")) {
                            ArrayList<IntegrationsModel> footer_integrationsModels = new ArrayList<IntegrationsModel>();
                            JSONObject limespot_integrations = integrations.getJSONObject("limespot");
                            JSONArray limespot_arrangement = limespot_integrations.getJSONArray("arrangement");
                            for (int i = 0; i < limespot_arrangement.length(); i++) {
                                JSONObject model = limespot_arrangement.getJSONObject(i);
                                IntegrationsModel integrationsModel = null;
                                boolean isShow = model.getBoolean("show");
                                String type = null;
                                if (isShow) {
                                    if (!model.isNull("type")) {
                                        integrationsModel = new IntegrationsModel();
                                        type = model.getString("type");
                                        integrationsModel.setType(type);
                                        integrationsModel.setLabel(model.getString("label"));
                                        footer_integrationsModels.add(integrationsModel);
                                    }
                                }
                            }
                            if (footer_integrationsModels.size() > 0) {
                                responseData.putSerializable(mContext.getString(R.string.footer_integrations), footer_integrationsModels);
                            }
                        }
                        if (integrationsModels.size() > 0) {
                            responseData.putSerializable(mContext.getString(R.string.integrations), integrationsModels);
                        }
                    } catch (Exception e) {
                        String error = e.getMessage();
                    }
                }
                responseData.putBoolean("REQUEST_STATUS", true);
                responseData.putBoolean(mContext.getResources().getString(R.string.coupon), false);
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.tag_analytics_pdp))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                JSONObject pdpObject = new JSONObject();

                responseData.putBoolean("REQUEST_STATUS", true);
                SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                boolean isDisplayShippingCharge = true, isShowMoreInfo = true, isShowBuyNow = true;
                isDisplayShippingCharge = mPreferences.getBoolean(mContext.getString(R.string.tag_displayShppingCharges), true);
                isShowMoreInfo = mPreferences.getBoolean(mContext.getString(R.string.tag_moreInfoFromPDP), true);
                isShowBuyNow = mPreferences.getBoolean(mContext.getString(R.string.show_buy_now), true);

                boolean show_video = false;
                show_video = mPreferences.getBoolean(mContext.getString(R.string.show_video), false);
                pdpObject.put(mContext.getString(R.string.show_video), show_video);

                pdpObject.put(mContext.getString(R.string.shipping_charge),
                        isDisplayShippingCharge);

                pdpObject.put(mContext.getString(R.string.is_more_section),
                        isShowMoreInfo);

                pdpObject.put(mContext.getString(R.string.show_buy_now),
                        isShowBuyNow);

                ArrayList<IntegrationsModel> integrationsModelArrayList = new ArrayList<IntegrationsModel>();

                String scripts = mPreferences.getString(mContext.getString(R.string.tag_analytics_pdp) + "scripts", "");
                if (!TextUtils.isEmpty(scripts)) {
                    try {
                        JSONObject scriptJSON = new JSONObject(scripts);
                        if (!scriptJSON.isNull("webviews")) {
                            JSONArray webViewtJSONARR = scriptJSON.getJSONArray("webviews");
                            if (webViewtJSONARR != null && webViewtJSONARR.length() > 0) {
                                for (int i = 0; i < webViewtJSONARR.length(); i++) {
                                    JSONObject web_json = webViewtJSONARR.getJSONObject(i);
                                    IntegrationsModel wv_model = null;
                                    if (web_json.getBoolean("show")) {
                                        wv_model = new IntegrationsModel();
                                        wv_model.setType("webview");
                                        wv_model.setValue(web_json.getString("link"));
                                        wv_model.setPosition(web_json.getString("position"));
                                        integrationsModelArrayList.add(wv_model);
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                if (AppConfig.LimespotConfig.enabled) {
                    //get Limespot integrations
                    String limespot_pdp = mPreferences.getString(mContext.getString(R.string.tag_analytics_pdp) + "LIMESPOT", "");
                    if (!TextUtils.isEmpty(limespot_pdp)) {
                        try {
                            JSONObject config = new JSONObject(limespot_pdp);
                            if (!config.isNull("arrangement")) {
                                JSONArray integration_array = config.getJSONArray("arrangement");
                                if (integration_array != null && integration_array.length() > 0) {
                                    for (int i = 0; i < integration_array.length(); i++) {
                                        IntegrationsModel model1 = null;
                                        JSONObject json = integration_array.getJSONObject(i);
                                        if (json.getBoolean("show")) {
                                            model1 = new IntegrationsModel();
                                            model1.setPosition("below_description");
                                            model1.setType(json.getString("type"));
                                            model1.setLabel(json.getString("label"));
                                            integrationsModelArrayList.add(model1);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }

                String reviews = mPreferences.getString(mContext.getString(R.string.tag_analytics_pdp) + "reviews", "");
                if (!TextUtils.isEmpty(reviews)) {
                    try {
                        JSONObject review_json = new JSONObject(reviews);
                        if (!review_json.isNull("show")) {
                            if (review_json.getBoolean("show")) {
                                IntegrationsModel reviewModel = new IntegrationsModel();
                                reviewModel.setType("reviews");
                                reviewModel.setId(review_json.getString("type"));
                                reviewModel.setPosition("below_description");
                                integrationsModelArrayList.add(reviewModel);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                String quantity_selector = mPreferences.getString(mContext.getString(R.string.tag_analytics_pdp) + "quantity_selector", "");
                if (!TextUtils.isEmpty(quantity_selector)) {
                    try {
                        JSONObject quantity_selector_json = new JSONObject(quantity_selector);
                        if (quantity_selector_json.getBoolean("show")) {
                            IntegrationsModel quantity_selector_model = new IntegrationsModel();
                            quantity_selector_model.setType("quantity_selector");
                            integrationsModelArrayList.add(quantity_selector_model);
                        }
                    } catch (Exception ex) {
                    }
                }
                if (integrationsModelArrayList.size() > 0) {
                    responseData.putSerializable(mContext.getResources().getString(R.string.integrations), integrationsModelArrayList);
                }

                responseData.putString(mContext.getString(R.string.config),
                        pdpObject.toString());

                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.search))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                responseData.putString("TAG", mContext.getString(R.string.config));
                SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                String searchConfig = mPreferences.getString(mContext.getString(R.string.integrations) + mContext.getString(R.string.search), "");
                if (!TextUtils.isEmpty(searchConfig)) {
                    try {
                        JSONObject config = new JSONObject(searchConfig);
                        if (config.has("searchanise")) {
                            JSONObject searchanise = config.getJSONObject("searchanise");
                            if (searchanise.getBoolean("enabled")) {
                                if (!searchanise.isNull("url")) {
                                    IntegrationsModel model = new IntegrationsModel();
                                    model.setType("searchanise");
                                    model.setDetailsObject(searchanise.getString("url"));
                                    responseData.putSerializable(mContext.getString(R.string.integrations), model);
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }

                responseData.putString("app_feature_id", mPreferences.getString(mContext.getString(R.string.search) + "app_feature_id", ""));
                responseData.putBoolean("REQUEST_STATUS", true);
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            } else if (tag.equals(mContext.getResources().getString(R.string.tag_analytics_checkout))) {
                Message replyMsg = Message.obtain(null, msg.what);
                Bundle responseData = new Bundle();
                JSONObject checkoutObject = new JSONObject();
                responseData.putBoolean("REQUEST_STATUS", true);
                SharedPreferences mPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                if (AppConfig.LimespotConfig.enabled) {
                    //get checkout integrations
                    String limespot_checkout = mPreferences.getString(mContext.getString(R.string.tag_analytics_checkout) + "LIMESPOT", "");
                    if (!TextUtils.isEmpty(limespot_checkout)) {
                        try {
                            JSONObject config = new JSONObject(limespot_checkout);
                            if (!config.isNull("arrangement")) {
                                JSONArray integration_array = config.getJSONArray("arrangement");
                                if (integration_array != null && integration_array.length() > 0) {
                                    ArrayList<IntegrationsModel> integrationsModelArrayList = new ArrayList<IntegrationsModel>();
                                    for (int i = 0; i < integration_array.length(); i++) {
                                        IntegrationsModel model1 = null;
                                        JSONObject json = integration_array.getJSONObject(i);
                                        if (json.getBoolean("show")) {
                                            model1 = new IntegrationsModel();
                                            model1.setType(json.getString("type"));
                                            model1.setLabel(json.getString("label"));
                                            integrationsModelArrayList.add(model1);
                                        }
                                    }
                                    if (integrationsModelArrayList.size() > 0) {
                                        responseData.putSerializable(mContext.getResources().getString(R.string.integrations), integrationsModelArrayList);
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
                responseData.putString(mContext.getString(R.string.config),
                        checkoutObject.toString());
                replyMsg.setData(responseData);
                msg.replyTo.send(replyMsg);
            }
        } catch (Exception ex) {
            new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleConfigShippingChargeRequest(Message msg){
        try{
            Message message = Message.obtain(null,msg.what);
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject();
            bundle.putBoolean("REQUEST_STATUS",true);
            SharedPreferences appPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            boolean show_shipping_charges = appPreferences.getBoolean(mContext.getString(R.string.tag_displayShppingCharges),true);
            boolean is_more_section = appPreferences.getBoolean(mContext.getString(R.string.tag_moreInfoFromPDP),true);
            jsonObject.put(mContext.getString(R.string.shipping_charge),show_shipping_charges);
            jsonObject.put(mContext.getString(R.string.is_more_section),is_more_section);
            bundle.putString(mContext.getString(R.string.config),jsonObject.toString());
            message.setData(bundle);
            msg.replyTo.send(message);
        }catch (Exception er){
            new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();

        }
    }

    private void _handleCurrencyRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if(AppConfig.clientBasicInfo.getSelectedCurrency() != null) {
                String currencyFormat = Html.fromHtml(AppConfig.clientBasicInfo.getSelectedCurrency().getCurrency_format()).toString().trim();
                currencyFormat = AppHelper.getInstance(mContext).replaceCurrencyMacro(currencyFormat);
                AppConfig.clientBasicInfo.setCurrency_format(currencyFormat);
            }
            Messenger replyto = msg.replyTo;
            int what = msg.what;
            CurrencyRateTask currencyRateTask = new CurrencyRateTask(mContext, bundle);
            currencyRateTask.fetchCurrency().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bundle>() {
                @Override
                public void onError(Throwable e) {
                    try {
                        Message mm = Message.obtain(null, what);
                        Bundle bnd = new Bundle();
                        bnd.putBoolean("REQUEST_STATUS", false);
                        mm.setData(bnd);
                        replyto.send(mm);
                    } catch (Exception er) {

                    }
                }

                @Override
                public void onNext(Bundle bun) {
                    try {
                        Message mm = Message.obtain(null, what);
                        bun.putBoolean("REQUEST_STATUS", true);
                        if (bun.containsKey("ID")) {
                            CurrencyModel model = bun.getParcelable("ID");
                            String currencyFormat = Html.fromHtml(model.getCurrency_format()).toString().trim();
                            currencyFormat = AppHelper.getInstance(mContext).replaceCurrencyMacro(currencyFormat);
                            AppConfig.clientBasicInfo.setCurrency_format(currencyFormat);
                        }
                        mm.setData(bun);
                        replyto.send(mm);
                    } catch (Exception er) {

                    }

                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });
        } catch (Exception er) {

        }
    }

    private void _handleCustomCollectionRequest(final Message msg){
        try{
            final Message m = Message.obtain(null, msg.what);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", false);
            m.setData(b);
            msg.replyTo.send(m);
        }catch (Exception er){
            new ErrorReportTask(mContext, er, "shopify", "", RequestHandler.class.getSimpleName());
        }
    }

    private void _handleCustomerAccountRequest(final Message msg) {
        try {
            final Messenger replyTo = msg.replyTo;
            Observable<Bundle> customerObservable = new CustomerAccountParser(msg.what, replyTo, mContext).fetchCustomer();
            customerObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Bundle>() {

                        @Override
                        public void onError(Throwable e) {
                            try {
                                Message message = Message.obtain(null, 42);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", false);
                                message.setData(bundle);
                                replyTo.send(message);
                            } catch (RemoteException ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Bundle bundle) {
                            try {
                                Message message = Message.obtain(null, 42);
                                if (replyTo != null) {
                                    message.setData(bundle);
                                    replyTo.send(message);
                                }
                            } catch (Exception er) {

                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }
                    });
        } catch (Exception er) {
            new ErrorReportTask(mContext, er, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleCustomerDetailsRequest(Message msg){
        Bundle b = msg.getData();
        if(b != null) {
            Utility utility = Utility.getInstance(mContext);
            if(utility.IsUserLoggedIn()) {
                new CustomerDetailsTask(msg.what, msg.replyTo, mContext).start();
            } else {
                try {
                    Message message = Message.obtain(null, 50);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    bundle.putString(mContext.getResources().getString(R.string.message), "");
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception er) {

                }
            }
        }
    }

    private void _handleFilterRequest(Message messageInput){
        try{
            Bundle b = messageInput.getData();
            final Messenger replyto = messageInput.replyTo;
            final String appDetails = b.getString("app_details");
            JSONObject app_details = new JSONObject(appDetails);
            CategoryModel categoryModel;
            FilterModel selectedFilterModel = null;

            if(b.containsKey(mContext.getString(R.string.categorymodel)))
                categoryModel = b.getParcelable(mContext.getString(R.string.categorymodel));
            else
                categoryModel = null;
            String collectionId = "";
            if(b.containsKey(mContext.getString(R.string.filter))){
                collectionId = b.getString(mContext.getString(R.string.filter));
                if(!TextUtils.isEmpty(collectionId)){
                    selectedFilterModel = b.getParcelable(mContext.getString(R.string.filter_selected));
                }
            }
            FilterLoader filterLoader = new FilterLoader(messageInput.replyTo, mContext, app_details, categoryModel,collectionId,selectedFilterModel);
            filterLoader.fetchFilters().observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<ArrayList<FilterModel>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<FilterModel> filterModels) {
                            try{
                                Message message = Message.obtain(null, 33);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", true);
                                bundle.putString("TAG", mContext.getString(R.string.list));
                                bundle.putParcelableArrayList(mContext.getResources().getString(R.string.list), filterModels);
                                message.setData(bundle);
                                replyto.send(message);
                            }catch (Exception er){
                                String ms = er.getMessage();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try{
                                Message message = Message.obtain(null, 33);
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("REQUEST_STATUS", false);
                                bundle.putString("TAG",mContext.getString(R.string.list));
                                message.setData(bundle);
                                replyto.send(message);
                            }catch (Exception er){

                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }catch (Exception er){

        }

    }

    private void _handleForgetPasswordRequest(Message msg){
                try{
                    Bundle bundle = msg.getData();
                    String mail = bundle.getString(mContext.getString(R.string.email));

                    new ForgotPasswordRequest(msg.what, msg.replyTo, mContext, mail).sendRequest();
                }catch (Exception er){
                    new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
                }



    }

    private void _handleGetCountryList(Message msg){
        try{
            if(msg.getData() != null){
                if(!ConnectivityChecker.getInstance(mContext).isOnline()){
                    try{
                        String tag = mContext.getResources().getString(R.string.tag_no_internet);
                        Message message = Message.obtain(null,msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS",false);
                        bundle.putString("TAG",tag);
                        bundle.putString(mContext.getResources().getString(R.string.message),mContext.getResources().getString(R.string.internet_unavailble));
                        message.setData(bundle);
                        msg.replyTo.send(message);
                    }catch (Exception er){
                        new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName()).execute();
                    }
                }
            }else{
                try{
                    Message message = Message.obtain(null,msg.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle);
                    msg.replyTo.send(message);
                }catch (Exception er){
                    new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName()).execute();
                }
            }
        }catch (Exception er2){
            new ErrorReportTask(mContext,er2,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }


    }

    private void _handleGetSortingListRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 12);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            ArrayList<SortItems> sortingTypeList = getSortTypes();
            bundle.putSerializable(mContext.getResources().getString(R.string.avail_soting_type_list), sortingTypeList);
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception er) {
            new ErrorReportTask(mContext, er, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleGooglePayRequest(Message msg){
        Bundle b = msg.getData();
        if(b != null)
            new GooglePayCheckout(msg.what, msg.replyTo, mContext, b).requestGooglePay();
    }

    private void _handleGuestLoginRequest(Message msg){
        ArrayList guestLoginForm;
        Bundle b = msg.getData();
        if(b != null){
            String tag = b.getString("TAG");
            if(tag.equalsIgnoreCase(mContext.getResources().getString(R.string.init))){
                _handleInitGuestLoginRequest(msg);
            }else if(tag.equalsIgnoreCase(mContext.getResources().getString(R.string.guest_login))){
                if(!ConnectivityChecker.getInstance(mContext).isOnline()){
                    try{
                        Message message = Message.obtain(null,msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS",false);
                        bundle.putString("TAG",tag);
                        bundle.putString(mContext.getResources().getString(R.string.message),mContext.getResources().getString(R.string.check_internet));
                        message.setData(bundle);
                        msg.replyTo.send(message);
                    }catch (Exception e){
                        new ErrorReportTask(mContext,e,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
                    }
                }else{
                    guestLoginForm = (ArrayList) b.getSerializable(mContext.getResources().getString(R.string.list));
                }
            }
        }
    }

    private void _handleHomeProductRequest(Message msg){

        try{
            Bundle b = msg.getData();
            if(b != null){
                boolean is_featured_product = b.getBoolean(mContext.getString(R.string.tag_featured_products),true);
                SharedPreferences appPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                String collection_Id = appPreferences.getString(mContext.getString(R.string.tag_feature_collection_id),"");
                String sortType = appPreferences.getString(mContext.getString(R.string.tag_feature_collection_sort_type),"");
                String next = b.getString("TAG");
                int nextPage = (!TextUtils.isEmpty(next)) ? Integer.parseInt(next) : 0;
                nextPage = nextPage + 1;
                String temnextUrl="";
                if (b.containsKey(mContext.getString(R.string.list)) && nextPage>1) {
                    ArrayList<ProductModel> productModelArrayList = (ArrayList<ProductModel>) b.getSerializable(mContext.getString(R.string.list));
                    if(productModelArrayList!=null && productModelArrayList.size()>0){
                        int s =productModelArrayList.size()-1;
                        ProductModel productModel = productModelArrayList.get(s);
                        temnextUrl = productModel.getCursor();
                    }
                }
                b.putString(mContext.getString(R.string.tag_analytics_macro_source_screen),mContext.getString(R.string.source_screen_home));
                boolean sortbyCreateDateDesc = appPreferences.getBoolean("show_default_variant_only", false);
                new ProductListRequest(msg.what,msg.replyTo,mContext,collection_Id,temnextUrl,String.valueOf(nextPage),b, sortType, sortbyCreateDateDesc).fetchProducts();
            }

        }catch (Exception er){
            new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void _handleInitGuestLoginRequest(Message msg){
        try{
            Message message = Message.obtain(null,37);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG",mContext.getString(R.string.init));
            bundle.putString(mContext.getString(R.string.list),mContext.getString(R.string.guest_login_form_json));
            message.setData(bundle);
            msg.replyTo.send(message);
        }catch (Exception er){
            new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleInitRegisterFormRequest(Message msg){
        try{
            Message m = Message.obtain(null,20);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS",true);
            b.putString("TAG",mContext.getString(R.string.init));
            JSONObject register_json = new JSONObject(mContext.getString(R.string.register_form_json));
            SharedPreferences appPref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            String extraForm = appPref.getString(mContext.getString(R.string.tag_register_extra_form),"");
            if(!TextUtils.isEmpty(extraForm)) {
                try {
                    // append the extra register fields that are marked to be shown
                    JSONArray formArray = register_json.getJSONArray("form");
                    JSONArray callBCK = new JSONArray(extraForm);
                    int len = callBCK.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = callBCK.getJSONObject(i);
                        boolean isInCUllemall = obj.getBoolean("show");
                        if (isInCUllemall) {
                            formArray.put(obj);
                        }
                    }
                } catch (Exception er) {
                }
            }
            b.putString(mContext.getString(R.string.list),register_json.toString());
            m.setData(b);
            msg.replyTo.send(m);
        }catch (Exception er){
            new ErrorReportTask(mContext,er,AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleIntegrationsRequest(Message msg){
        try{
            final Bundle b = msg.getData();
            if(b != null){
                final Messenger replyto = msg.replyTo;
                final int what = msg.what;
                final String tag = b.getString("TAG");
                if (tag.equals(mContext.getString(R.string.cart))) {
                    String type = b.getString(mContext.getString(R.string.type));
                    if (type.equals("local_delivery")) {
                        final IntegrationsModel model = (IntegrationsModel) b.getSerializable("local_delivery");
                        DeliverySlotsRepository deliverySlotsRepository = new DeliverySlotsRepository(mContext, model, b);
                        deliverySlotsRepository.fetchDeliverySlots().observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(new Observer<Bundle>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Bundle bundle) {
                                        try {
                                            Message message = Message.obtain(null, what);
                                            message.setData(bundle);
                                            replyto.send(message);
                                        } catch (Exception er) {
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        try {
                                            Message message = Message.obtain(null, what);
                                            b.putBoolean("REQUEST_STATUS", false);
                                            message.setData(b);
                                            replyto.send(message);
                                        } catch (Exception er) {
                                            er.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }else if(tag.equals("LIMESPOT")){
                    _handleLimeSpotRequest(msg);
                }else if(tag.equals("klaviyo")){
                    _handleKlaviyoRequest(msg);
                }
            }
        }catch (Exception er){}
    }

    private void _handleKlaviyoRequest(final Message msg){
        try{
            Bundle b = msg.getData();
            String type = b.getString(mContext.getString(R.string.type));
            switch (type){
                case "ACTIVTY_LOG":
                    Utility utils = Utility.getInstance(mContext);
                    if(AppConfig.KlaviyoConfig.enabled || utils.IsUserLoggedIn()) {
                        TrackEventRequest trackEventRequest = new TrackEventRequest(mContext, b);
                        trackEventRequest.trackEvent().observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.newThread())
                                .subscribe(new Observer<Bundle>() {

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Bundle bundle) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }
                                });
                    }
                    break;

                case "User Login":
                    IdentifyUserRequest identifyUserRequest = new IdentifyUserRequest(mContext,b);

                    identifyUserRequest.identify().observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Bundle bnd) {
                                    if(bnd.containsKey(mContext.getString(R.string.param))){
                                        // re-dispatch the queued activity log once the user is identified
                                        String postActivtyLogQueue = bnd.getString(mContext.getString(R.string.param));

                                        bnd.putString("TAG","klaviyo");
                                        bnd.putString(mContext.getString(R.string.type),"ACTIVTY_LOG");
                                        bnd.putString("ACTIVTY_LOG",postActivtyLogQueue);
                                        msg.setData(bnd);
                                        _handleKlaviyoRequest(msg);
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onSubscribe(Disposable d) {

                                }
                            });
                    break;
            }
        }catch (Exception er){}
    }

    private void _handleLimeSpotRequest(final Message msg) {

        try {
            final Bundle bundle = msg.getData();
            String requestType = bundle.getString(mContext.getString(R.string.type));
            final Messenger replyTo = msg.replyTo;
            final int what = msg.what;

            switch (requestType) {
                case "AUTHENTICATION":
                    new UserAuthenticator(mContext).requestAuthentication()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    break;
                case "Users":
                    new UserRegistrar(mContext).registerUser()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    break;
                case "ACTIVTY_LOG":
                    new ActivityLogger(mContext, bundle).sendActivityLog()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    break;
                case "Upsell":
                case "CrossSell":
                case "BoughtTogether":
                case "Related":
                    new ProductsByIdLoader(mContext, bundle, requestType).fetch()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        reply.setData(value);
                                        replyTo.send(reply);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        bundle.putBoolean("REQUEST_STATUS", false);
                                        reply.setData(bundle);
                                        replyTo.send(reply);
                                    } catch (Exception e_) {
                                        e_.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    break;
                case "RecentViews":
                    new RelatedProductLoader(mContext, bundle, requestType).fetch()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        reply.setData(value);
                                        replyTo.send(reply);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        bundle.putBoolean("REQUEST_STATUS", false);
                                        reply.setData(bundle);
                                        replyTo.send(reply);
                                    } catch (Exception e_) {
                                        e_.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    break;
                case "YouMayLike": {
                    new RecommendationRequest(mContext, bundle, requestType).load()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {

                                    try {

                                        String sourceScreen = "";
                                        if (value.containsKey(mContext.getString(R.string.tag_analytics_macro_source_screen))) {
                                            sourceScreen = value.getString(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                        }

                                        if (sourceScreen.equals(mContext.getString(R.string.source_screen_home)) || sourceScreen.equals(mContext.getString(R.string.source_screen_plp))) {

                                            String productIdList = value.getString(mContext.getString(R.string.id_list));

                                            if (!TextUtils.isEmpty(productIdList)) {

                                                SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                                                boolean showDefaultVariantOnly = preferences.getBoolean("show_default_variant_only", false);
                                                new ProductListLoader(SDKUtility.graphClient(), mContext, value.getString(mContext.getString(R.string.tag_analytics_macro_source_screen)), showDefaultVariantOnly)
                                                        .loadProducts(productIdList)
                                                        .toObservable()
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribeWith(new DisposableObserver<ArrayList<ProductModel>>() {
                                                            @Override
                                                            public void onError(Throwable e) {

                                                                try {
                                                                    Message reply = Message.obtain(null, what);

                                                                    ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                                    if (value.containsKey("layout_model")) {

                                                                        LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                        ShopDatabase database = new ShopDatabase(mContext);
                                                                        String key = layoutModel.getId();
                                                                        if (TextUtils.isEmpty(key)) {
                                                                            key = String.valueOf(layoutModel.getExtra_details());

                                                                        }

                                                                        // Offline: fall back to the cached products of this layout
                                                                        if (!checker.isOnline()) {
                                                                            ProductModelParser parser = new ProductModelParser(mContext);
                                                                            String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                                            if (!TextUtils.isEmpty(jsonData)) {
                                                                                ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                                                layoutModel.setProductModel(productModels);
                                                                                if (productModels == null) {
                                                                                    layoutModel.setLimit(0);
                                                                                } else {
                                                                                    int count = productModels.size();
                                                                                    if (layoutModel.getLimit() > count) {
                                                                                        layoutModel.setLimit(count);
                                                                                    }
                                                                                }
                                                                                value.putBoolean("REQUEST_STATUS", true);
                                                                            } else {
                                                                                value.putBoolean("REQUEST_STATUS", false);
                                                                            }

                                                                        } else {
                                                                            database.saveKeyValue((layoutModel.getType() + key), "");
                                                                            value.putBoolean("REQUEST_STATUS", false);
                                                                        }

                                                                    } else {
                                                                        if (checker.isOnline()) {
                                                                            value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                                        } else {
                                                                            value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                                        }
                                                                        value.putBoolean("REQUEST_STATUS", false);
                                                                    }
                                                                    reply.setData(value);
                                                                    replyTo.send(reply);
                                                                } catch (Exception e_) {
                                                                    e_.printStackTrace();
                                                                }

                                                            }

                                                            @Override
                                                            public void onNext(ArrayList<ProductModel> productModels) {

                                                                if (value.containsKey("layout_model")) {

                                                                    LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                    ShopDatabase database = new ShopDatabase(mContext);
                                                                    Gson gson = new Gson();
                                                                    String key = layoutModel.getId();
                                                                    if (TextUtils.isEmpty(key)) {
                                                                        key = String.valueOf(layoutModel.getExtra_details());
                                                                    }
                                                                    // Cache the loaded products for offline use
                                                                    database.saveKeyValue((layoutModel.getType() + key), gson.toJson(productModels));

                                                                    if (productModels == null || productModels.size() == 0) {
                                                                        layoutModel.setLimit(0);
                                                                    } else {
                                                                        int count = productModels.size();
                                                                        if (layoutModel.getOriginalLimit() > count) {
                                                                            layoutModel.setLimit(count);
                                                                        } else {
                                                                            layoutModel.setLimit(layoutModel.getOriginalLimit());
                                                                        }

                                                                    }
                                                                    layoutModel.setProductModel(productModels);
                                                                }

                                                                boolean show = Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                                                value.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), show);

                                                                value.putBoolean("products_end", true);
                                                                value.putParcelableArrayList(mContext.getString(R.string.product_list), productModels);

                                                                try {
                                                                    Message reply = Message.obtain(null, what);
                                                                    reply.setData(value);
                                                                    replyTo.send(reply);
                                                                } catch (Exception e) {
                                                                }

                                                            }

                                                            @Override
                                                            public void onComplete() {

                                                            }
                                                        });

                                            } else {
                                                try {
                                                    Message reply = Message.obtain(null, what);
                                                    ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                    if (value.containsKey("layout_model")) {

                                                        LayoutModel layoutModel = value.getParcelable("layout_model");
                                                        ShopDatabase database = new ShopDatabase(mContext);
                                                        String key = layoutModel.getId();
                                                        if (TextUtils.isEmpty(key)) {
                                                            key = String.valueOf(layoutModel.getExtra_details());

                                                        }

                                                        if (!checker.isOnline()) {
                                                            ProductModelParser parser = new ProductModelParser(mContext);
                                                            String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                            if (!TextUtils.isEmpty(jsonData)) {
                                                                ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                                layoutModel.setProductModel(productModels);
                                                                if (productModels == null) {
                                                                    layoutModel.setLimit(0);
                                                                } else {
                                                                    int count = productModels.size();
                                                                    if (layoutModel.getLimit() > count) {
                                                                        layoutModel.setLimit(count);
                                                                    }
                                                                }
                                                                value.putBoolean("REQUEST_STATUS", true);
                                                            } else {
                                                                value.putBoolean("REQUEST_STATUS", false);
                                                            }

                                                        } else {
                                                            database.saveKeyValue((layoutModel.getType() + key), "");
                                                            value.putBoolean("REQUEST_STATUS", false);
                                                        }

                                                    } else {
                                                        if (checker.isOnline()) {
                                                            value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                        } else {
                                                            value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                        }
                                                        value.putBoolean("REQUEST_STATUS", false);
                                                    }

                                                    reply.setData(value);
                                                    replyTo.send(reply);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                        } else {

                                            Message reply = Message.obtain(null, what);
                                            reply.setData(value);
                                            replyTo.send(reply);

                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {

                                        String sourceScreen = "";
                                        if (bundle.containsKey(mContext.getString(R.string.tag_analytics_macro_source_screen))) {
                                            sourceScreen = bundle.getString(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                        }

                                        if (sourceScreen.equals(mContext.getString(R.string.source_screen_home)) || sourceScreen.equals(mContext.getString(R.string.source_screen_plp))) {
                                            Message reply = Message.obtain(null, what);
                                            ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                            if (bundle.containsKey("layout_model")) {

                                                LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                                ShopDatabase database = new ShopDatabase(mContext);
                                                String key = layoutModel.getId();
                                                if (TextUtils.isEmpty(key)) {
                                                    key = String.valueOf(layoutModel.getExtra_details());

                                                }

                                                if (!checker.isOnline()) {
                                                    ProductModelParser parser = new ProductModelParser(mContext);
                                                    String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                    if (!TextUtils.isEmpty(jsonData)) {
                                                        ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                        layoutModel.setProductModel(productModels);
                                                        if (productModels == null) {
                                                            layoutModel.setLimit(0);
                                                        } else {
                                                            int count = productModels.size();
                                                            if (layoutModel.getLimit() > count) {
                                                                layoutModel.setLimit(count);
                                                            }
                                                        }
                                                        bundle.putBoolean("REQUEST_STATUS", true);
                                                    } else {
                                                        bundle.putBoolean("REQUEST_STATUS", false);
                                                    }

                                                } else {
                                                    database.saveKeyValue((layoutModel.getType() + key), "");
                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                }

                                            } else {
                                                if (checker.isOnline()) {
                                                    bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                } else {
                                                    bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                }
                                                bundle.putBoolean("REQUEST_STATUS", false);
                                            }

                                            reply.setData(bundle);
                                            replyTo.send(reply);

                                        } else {

                                            Message reply = Message.obtain(null, what);
                                            bundle.putBoolean("REQUEST_STATUS", false);
                                            reply.setData(bundle);
                                            replyTo.send(reply);
                                        }

                                    } catch (Exception e_) {
                                        e_.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });

                }
                break;
                case "NewArrival":
                    new RecommendationLoader(mContext, bundle, requestType).fetchRecommendations()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {

                                    try {

                                        String productIdList = value.getString(mContext.getString(R.string.id_list));

                                        if (!TextUtils.isEmpty(productIdList)) {

                                            SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                                            boolean showDefaultVariantOnly = preferences.getBoolean("show_default_variant_only", false);
                                            new ProductListLoader(SDKUtility.graphClient(), mContext, value.getString(mContext.getString(R.string.tag_analytics_macro_source_screen)), showDefaultVariantOnly)
                                                    .loadProducts(productIdList)
                                                    .toObservable()
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeWith(new DisposableObserver<ArrayList<ProductModel>>() {
                                                        @Override
                                                        public void onError(Throwable e) {

                                                            try {
                                                                Message reply = Message.obtain(null, what);

                                                                ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                                if (value.containsKey("layout_model")) {

                                                                    LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                    ShopDatabase database = new ShopDatabase(mContext);
                                                                    String key = layoutModel.getId();
                                                                    if (TextUtils.isEmpty(key)) {
                                                                        key = String.valueOf(layoutModel.getExtra_details());

                                                                    }

                                                                    if (!checker.isOnline()) {
                                                                        ProductModelParser parser = new ProductModelParser(mContext);
                                                                        String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                                        if (!TextUtils.isEmpty(jsonData)) {
                                                                            ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                                            layoutModel.setProductModel(productModels);
                                                                            if (productModels == null) {
                                                                                layoutModel.setLimit(0);
                                                                            } else {
                                                                                int count = productModels.size();
                                                                                if (layoutModel.getLimit() > count) {
                                                                                    layoutModel.setLimit(count);
                                                                                }
                                                                            }
                                                                            value.putBoolean("REQUEST_STATUS", true);
                                                                        } else {
                                                                            value.putBoolean("REQUEST_STATUS", false);
                                                                        }

                                                                    } else {
                                                                        database.saveKeyValue((layoutModel.getType() + key), "");
                                                                        value.putBoolean("REQUEST_STATUS", false);
                                                                    }

                                                                } else {
                                                                    if (checker.isOnline()) {
                                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                                    } else {
                                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                                    }
                                                                    value.putBoolean("REQUEST_STATUS", false);
                                                                }
                                                                reply.setData(value);
                                                                replyTo.send(reply);
                                                            } catch (Exception e_) {
                                                                e_.printStackTrace();
                                                            }

                                                        }

                                                        @Override
                                                        public void onNext(ArrayList<ProductModel> productModels) {

                                                            if (value.containsKey("layout_model")) {

                                                                LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                ShopDatabase database = new ShopDatabase(mContext);
                                                                Gson gson = new Gson();
                                                                String key = layoutModel.getId();
                                                                if (TextUtils.isEmpty(key)) {
                                                                    key = String.valueOf(layoutModel.getExtra_details());
                                                                }
                                                                database.saveKeyValue((layoutModel.getType() + key), gson.toJson(productModels));

                                                                if (productModels == null || productModels.size() == 0) {
                                                                    layoutModel.setLimit(0);
                                                                } else {
                                                                    int count = productModels.size();
                                                                    if (layoutModel.getOriginalLimit() > count) {
                                                                        layoutModel.setLimit(count);
                                                                    } else {
                                                                        layoutModel.setLimit(layoutModel.getOriginalLimit());
                                                                    }

                                                                }
                                                                layoutModel.setProductModel(productModels);
                                                            }

                                                            boolean show = Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                                            value.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), show);

                                                            value.putBoolean("products_end", true);
                                                            value.putParcelableArrayList(mContext.getString(R.string.product_list), productModels);

                                                            try {
                                                                Message reply = Message.obtain(null, what);
                                                                reply.setData(value);
                                                                replyTo.send(reply);
                                                            } catch (Exception e) {
                                                            }

                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }
                                                    });

                                        } else {
                                            try {
                                                Message reply = Message.obtain(null, what);
                                                ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                if (value.containsKey("layout_model")) {

                                                    LayoutModel layoutModel = value.getParcelable("layout_model");
                                                    ShopDatabase database = new ShopDatabase(mContext);
                                                    String key = layoutModel.getId();
                                                    if (TextUtils.isEmpty(key)) {
                                                        key = String.valueOf(layoutModel.getExtra_details());

                                                    }

                                                    if (!checker.isOnline()) {
                                                        ProductModelParser parser = new ProductModelParser(mContext);
                                                        String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                        if (!TextUtils.isEmpty(jsonData)) {
                                                            ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                            layoutModel.setProductModel(productModels);
                                                            if (productModels == null) {
                                                                layoutModel.setLimit(0);
                                                            } else {
                                                                int count = productModels.size();
                                                                if (layoutModel.getLimit() > count) {
                                                                    layoutModel.setLimit(count);
                                                                }
                                                            }
                                                            value.putBoolean("REQUEST_STATUS", true);
                                                        } else {
                                                            value.putBoolean("REQUEST_STATUS", false);
                                                        }

                                                    } else {
                                                        database.saveKeyValue((layoutModel.getType() + key), "");
                                                        value.putBoolean("REQUEST_STATUS", false);
                                                    }

                                                } else {
                                                    if (checker.isOnline()) {
                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                    } else {
                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                    }
                                                    value.putBoolean("REQUEST_STATUS", false);
                                                }

                                                reply.setData(value);
                                                replyTo.send(reply);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                        if (bundle.containsKey("layout_model")) {

                                            LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                            ShopDatabase database = new ShopDatabase(mContext);
                                            String key = layoutModel.getId();
                                            if (TextUtils.isEmpty(key)) {
                                                key = String.valueOf(layoutModel.getExtra_details());

                                            }

                                            if (!checker.isOnline()) {
                                                ProductModelParser parser = new ProductModelParser(mContext);
                                                String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                if (!TextUtils.isEmpty(jsonData)) {
                                                    ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                    layoutModel.setProductModel(productModels);
                                                    if (productModels == null) {
                                                        layoutModel.setLimit(0);
                                                    } else {
                                                        int count = productModels.size();
                                                        if (layoutModel.getLimit() > count) {
                                                            layoutModel.setLimit(count);
                                                        }
                                                    }
                                                    bundle.putBoolean("REQUEST_STATUS", true);
                                                } else {
                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                }

                                            } else {
                                                database.saveKeyValue((layoutModel.getType() + key), "");
                                                bundle.putBoolean("REQUEST_STATUS", false);
                                            }

                                        } else {
                                            if (checker.isOnline()) {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                            } else {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                            }
                                            bundle.putBoolean("REQUEST_STATUS", false);
                                        }

                                        reply.setData(bundle);
                                        replyTo.send(reply);
                                    } catch (Exception e_) {
                                        e_.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });

                    break;
                case "Popular":
                    new RecommendationLoader2(mContext, bundle, requestType).fetch()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.newThread())
                            .subscribe(new Observer<Bundle>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bundle value) {

                                    try {

                                        String productIdList = value.getString(mContext.getString(R.string.id_list));

                                        if (!TextUtils.isEmpty(productIdList)) {

                                            SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                                            boolean showDefaultVariantOnly = preferences.getBoolean("show_default_variant_only", false);
                                            new ProductListLoader(SDKUtility.graphClient(), mContext, value.getString(mContext.getString(R.string.tag_analytics_macro_source_screen)), showDefaultVariantOnly)
                                                    .loadProducts(productIdList)
                                                    .toObservable()
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribeWith(new DisposableObserver<ArrayList<ProductModel>>() {
                                                        @Override
                                                        public void onError(Throwable e) {

                                                            try {
                                                                Message reply = Message.obtain(null, what);

                                                                ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                                if (value.containsKey("layout_model")) {

                                                                    LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                    ShopDatabase database = new ShopDatabase(mContext);
                                                                    String key = layoutModel.getId();
                                                                    if (TextUtils.isEmpty(key)) {
                                                                        key = layoutModel.getExtra_details();

                                                                    }

                                                                    if (!checker.isOnline()) {
                                                                        ProductModelParser parser = new ProductModelParser(mContext);
                                                                        String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                                        if (!TextUtils.isEmpty(jsonData)) {
                                                                            ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                                            layoutModel.setProductModel(productModels);
                                                                            if (productModels == null) {
                                                                                layoutModel.setLimit(0);
                                                                            } else {
                                                                                int count = productModels.size();
                                                                                if (layoutModel.getLimit() > count) {
                                                                                    layoutModel.setLimit(count);
                                                                                }
                                                                            }
                                                                            value.putBoolean("REQUEST_STATUS", true);
                                                                        } else {
                                                                            value.putBoolean("REQUEST_STATUS", false);
                                                                        }

                                                                    } else {
                                                                        database.saveKeyValue((layoutModel.getType() + key), "");
                                                                        value.putBoolean("REQUEST_STATUS", false);
                                                                    }

                                                                } else {
                                                                    if (checker.isOnline()) {
                                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                                    } else {
                                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                                    }
                                                                    value.putBoolean("REQUEST_STATUS", false);
                                                                }
                                                                reply.setData(value);
                                                                replyTo.send(reply);
                                                            } catch (Exception e_) {
                                                                e_.printStackTrace();
                                                            }

                                                        }

                                                        @Override
                                                        public void onNext(ArrayList<ProductModel> productModels) {

                                                            if (value.containsKey("layout_model")) {

                                                                LayoutModel layoutModel = value.getParcelable("layout_model");
                                                                ShopDatabase database = new ShopDatabase(mContext);
                                                                Gson gson = new Gson();
                                                                String key = layoutModel.getId();
                                                                if (TextUtils.isEmpty(key)) {
                                                                    key = layoutModel.getExtra_details();

                                                                }
                                                                database.saveKeyValue((layoutModel.getType() + key), gson.toJson(productModels));

                                                                if (productModels == null || productModels.size() == 0) {
                                                                    layoutModel.setLimit(0);
                                                                } else {
                                                                    int count = productModels.size();
                                                                    if (layoutModel.getOriginalLimit() > count) {
                                                                        layoutModel.setLimit(count);
                                                                    } else {
                                                                        layoutModel.setLimit(layoutModel.getOriginalLimit());
                                                                    }

                                                                }
                                                                layoutModel.setProductModel(productModels);
                                                            }

                                                            boolean show = Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.tag_analytics_macro_source_screen));
                                                            value.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), show);

                                                            value.putBoolean("products_end", true);
                                                            value.putParcelableArrayList(mContext.getString(R.string.product_list), productModels);

                                                            try {
                                                                Message reply = Message.obtain(null, what);
                                                                reply.setData(value);
                                                                replyTo.send(reply);
                                                            } catch (Exception e) {
                                                            }

                                                        }

                                                        @Override
                                                        public void onComplete() {

                                                        }
                                                    });

                                        } else {
                                            try {
                                                Message reply = Message.obtain(null, what);
                                                ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                                if (value.containsKey("layout_model")) {

                                                    LayoutModel layoutModel = value.getParcelable("layout_model");
                                                    ShopDatabase database = new ShopDatabase(mContext);
                                                    String key = layoutModel.getId();
                                                    if (TextUtils.isEmpty(key)) {
                                                        key = layoutModel.getExtra_details();

                                                    }

                                                    if (!checker.isOnline()) {
                                                        ProductModelParser parser = new ProductModelParser(mContext);
                                                        String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                        if (!TextUtils.isEmpty(jsonData)) {
                                                            ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                            layoutModel.setProductModel(productModels);
                                                            if (productModels == null) {
                                                                layoutModel.setLimit(0);
                                                            } else {
                                                                int count = productModels.size();
                                                                if (layoutModel.getLimit() > count) {
                                                                    layoutModel.setLimit(count);
                                                                }
                                                            }
                                                            value.putBoolean("REQUEST_STATUS", true);
                                                        } else {
                                                            value.putBoolean("REQUEST_STATUS", false);
                                                        }

                                                    } else {
                                                        database.saveKeyValue((layoutModel.getType() + key), "");
                                                        value.putBoolean("REQUEST_STATUS", false);
                                                    }

                                                } else {
                                                    if (checker.isOnline()) {
                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                                    } else {
                                                        value.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                                    }
                                                    value.putBoolean("REQUEST_STATUS", false);
                                                }

                                                reply.setData(value);
                                                replyTo.send(reply);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        Message reply = Message.obtain(null, what);
                                        ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
                                        if (bundle.containsKey("layout_model")) {

                                            LayoutModel layoutModel = bundle.getParcelable("layout_model");
                                            ShopDatabase database = new ShopDatabase(mContext);
                                            String key = layoutModel.getId();
                                            if (TextUtils.isEmpty(key)) {
                                                key = layoutModel.getExtra_details();

                                            }

                                            if (!checker.isOnline()) {
                                                ProductModelParser parser = new ProductModelParser(mContext);
                                                String jsonData = database.getKeyValue(layoutModel.getType() + key);
                                                if (!TextUtils.isEmpty(jsonData)) {
                                                    ArrayList<ProductModel> productModels = parser.parseProducts(jsonData, mContext.getString(R.string.source_screen_home));
                                                    layoutModel.setProductModel(productModels);
                                                    if (productModels == null) {
                                                        layoutModel.setLimit(0);
                                                    } else {
                                                        int count = productModels.size();
                                                        if (layoutModel.getLimit() > count) {
                                                            layoutModel.setLimit(count);
                                                        }
                                                    }
                                                    bundle.putBoolean("REQUEST_STATUS", true);
                                                } else {
                                                    bundle.putBoolean("REQUEST_STATUS", false);
                                                }

                                            } else {
                                                database.saveKeyValue((layoutModel.getType() + key), "");
                                                bundle.putBoolean("REQUEST_STATUS", false);
                                            }

                                        } else {
                                            if (checker.isOnline()) {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                            } else {
                                                bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.check_internet));
                                            }
                                            bundle.putBoolean("REQUEST_STATUS", false);
                                        }

                                        reply.setData(bundle);
                                        replyTo.send(reply);
                                    } catch (Exception e_) {
                                        e_.printStackTrace();
                                    }
                                }

                                @Override
                                public void onComplete() {
                                }
                            });

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }

    }

			private void _handleMyOrderRequest(Message msg) {
				if (msg.getData() != null) {
					new OrderHistoryHandler(msg.what, msg.replyTo, mContext).requestOrders();
				}
			}

			private void _handleNativeRegisterRequest(Message msg) {
				Bundle data = msg.getData();

				if (data != null) {

					String key = data.getString("TAG");
					if (key
							.equalsIgnoreCase(mContext.getResources().getString(
									R.string.init))) {
						 _handleInitRegisterFormRequest(msg);

					} else if (key.equalsIgnoreCase(mContext.getResources()
							.getString(R.string.register))) {
						ConnectivityChecker checker = ConnectivityChecker
								.getInstance(mContext);
						if (checker.isOnline()) {

							ArrayList cartList = (ArrayList) data
									.getSerializable(mContext.getResources()
											.getString(R.string.list));

							new CustomerRegistrar(msg.what, msg.replyTo, mContext, cartList, null).submitForm();


						} else {
							try {

								Message message = Message.obtain(null, msg.what);
								Bundle bundle = new Bundle();
								bundle.putBoolean("REQUEST_STATUS", false);
								bundle.putString("TAG", key);
								bundle.putString(
										mContext.getResources()
												.getString(R.string.message),
										mContext.getResources().getString(
												R.string.check_internet));
								message.setData(bundle);
								msg.replyTo.send(message);

							} catch (Exception e) {

								new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();


							}

						}
					}
				}

			}

			private void _handleNativeLoginRequest(Message msg) {
				Bundle data = msg.getData();

				try{
					if (data != null) {
						if(data.containsKey("TAG")) {
							String key = data.getString("TAG");
							if (key.equalsIgnoreCase(mContext.getResources().getString(R.string.is_user_loged_in))) {
								Utility utility = Utility.getInstance(mContext);
								Bundle bundle = new Bundle();
								String customerAccountSettingsPreference = Utility.getInstance(mContext).getCustomerAccountSettings();
								if (!TextUtils.isEmpty(customerAccountSettingsPreference)) {
									bundle.putString(mContext.getString(R.string.customer_account), customerAccountSettingsPreference);
								}
								Message message = Message.obtain(null, 8);
								bundle.putString("TAG", mContext.getResources().getString(R.string.is_user_loged_in));
								bundle.putBoolean("REQUEST_STATUS", true);
								bundle.putBoolean(mContext.getString(R.string.is_user_loged_in), utility.IsUserLoggedIn());
								message.setData(bundle);
								msg.replyTo.send(message);
							}else if(key.equalsIgnoreCase(mContext.getResources().getString(R.string.config))){
								try {
									String share_message = String.format(mContext.getString(R.string.app_share_message1), AppConfig.clientBasicInfo.getName());
									Message message = Message.obtain(null, msg.what);
									Bundle bundle = new Bundle();
									bundle.putBoolean("REQUEST_STATUS", true);
									bundle.putString("TAG", mContext.getString(R.string.config));
									JSONObject json = new JSONObject();
									SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
									boolean isLoggedInFlag = sharedPreferences.getBoolean(mContext.getString(R.string.tag_isNativeLogin), false);
									String customerAccountSettingsPreference;
									if (isLoggedInFlag && !TextUtils.isEmpty(customerAccountSettingsPreference = Utility.getInstance(mContext).getCustomerAccountSettings()) && !customerAccountSettingsPreference.equalsIgnoreCase(mContext.getString(R.string.disabled))) {
										json.put(mContext.getString(R.string.is_login_btn_req), true);
									} else {
										json.put(mContext.getString(R.string.is_login_btn_req), false);
									}
									json.put(mContext.getString(R.string.guest_login), true);
									json.put(mContext.getString(R.string.share_app), share_message);
									bundle.putString(mContext.getString(R.string.config), json.toString());
									message.setData(bundle);
									msg.replyTo.send(message);
								}catch(Exception e){
									new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName()).execute();
								}

							}
						}
						else {

							ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
							if (checker.isOnline()) {
								String email = data.getString("EMAIL");
								String password = data.getString("PASSWORD");
								new CustomerLoginHandler2(msg.what, msg.replyTo, mContext, email, password, null).start();



							}
							else {
								Message message = Message.obtain(null, msg.what);
								Bundle bundle = new Bundle();
								bundle.putBoolean("REQUEST_STATUS", false);
								bundle.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.check_internet));
								message.setData(bundle);
								msg.replyTo.send(message);
							}
						}

					}
				}catch(Exception e){

					new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
				}
			}
		

private void _handleMyAccountsRequest(Message msg){
        
        try{
            Utility utility=Utility.getInstance(mContext);
            Message responseMessage = Message.obtain(null, 15);
            Bundle bundle= new Bundle();
            if(!TextUtils.isEmpty(utility.getShop_url())){
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("TAG","https://"+utility.getShop_url()+"/account/");
                SharedPreferences sharedPreferences=mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE);
                boolean flag=sharedPreferences.getBoolean(mContext.getString(R.string.tag_my_account_show),true);
                String customerAccountSettingsPreference=Utility.getInstance(mContext).getCustomerAccountSettings();
                if(!TextUtils.isEmpty(customerAccountSettingsPreference) && customerAccountSettingsPreference.equalsIgnoreCase(mContext.getString(R.string.disabled))){
                    flag=false;
                }
                bundle.putBoolean(mContext.getString(R.string.tag_my_account_show),flag);


            }else{
                bundle.putBoolean("REQUEST_STATUS", false);
            }

            responseMessage.setData(bundle);
            msg.replyTo.send(responseMessage);

        }catch(Exception e){
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }
        
        
    }

		private void _handlePagesRequest(Message msg) {

            String pagesResponse= mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("PAGE_RESPONSE", "");

            try{


                if (!TextUtils.isEmpty(pagesResponse)) {
                    JSONArray pages_array = new JSONArray(pagesResponse);
                    Message responseMessage = Message.obtain(null, 11);
                    Bundle bundle = new Bundle();
                    if (pages_array.length() > 0) {
                        try {
                            bundle.putString(mContext.getResources().getString(R.string.bundle_page_container), "pages");
                            bundle.putBoolean("REQUEST_STATUS", true);
                            bundle.putString("TAG", pages_array.toString());
                            responseMessage.setData(bundle);
                            msg.replyTo.send(responseMessage);
                        } catch (Exception e) {
                            bundle.putBoolean("REQUEST_STATUS", false);
                            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName()).execute();
                            responseMessage.setData(bundle);
                            msg.replyTo.send(responseMessage);
                        }
                    } else {
                        bundle.putBoolean("REQUEST_STATUS", false);
                        responseMessage.setData(bundle);
                        msg.replyTo.send(responseMessage);
                    }

                }

                /*
                * after replying with the cached pages, fetch them again from the API to pick up updates
                * */
                final Messenger messenger = msg.replyTo;
                PagesFetcher pagesFetcher = new PagesFetcher(mContext);
                pagesFetcher.requestPages().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).
                        subscribe(new Observer<Bundle>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Bundle bundle) {
                                try {
                                    Message msg = Message.obtain(null, 11);
                                    msg.setData(bundle);
                                    messenger.send(msg);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    Message msg = Message.obtain(null, 11);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("REQUEST_STATUS", false);
                                    msg.setData(bundle);
                                    messenger.send(msg);
                                } catch (RemoteException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }catch(Exception e){
                new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();

            }


		}

		private void _handlePDPDescriptionRequest(Message msg) {

            String pdp_description = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString(mContext.getString(R.string.tag_description), "");
			try {
				Message message = Message.obtain(null, 50);
				Bundle bundle = new Bundle();
				Bundle data = msg.getData();
				ProductModel productModel = data.getParcelable("product");
                String url = "";
                String originalDescription=productModel.getDescription();
                if (AppConfig.DebugConfig.multiLanguageEnabled && productModel.language_api_called && !TextUtils.isEmpty(productModel.product_selected_lang_description)) {
                    originalDescription = productModel.product_selected_lang_description;
                }
                bundle.putBoolean("REQUEST_STATUS", true);
                if(!TextUtils.isEmpty(pdp_description)) {
                    try {
                        String descriptionValue="";
                        boolean is_url=false;
                        Utility utility=Utility.getInstance(mContext);
                        JSONObject descriptionJson = new JSONObject(pdp_description);
                        if(descriptionJson.has("view")){
                            descriptionValue=descriptionJson.getString("view");
                            if(!TextUtils.isEmpty(descriptionValue) && !descriptionValue.equalsIgnoreCase("default")){
                                String my_domain=utility.getShop_url();
                                url = "https://"+(TextUtils.isEmpty(my_domain)? utility.getShopDomain():my_domain)+"/products/"+productModel.getProductHandle()+"?view="+descriptionValue;
                                is_url=true;
                                bundle.putBoolean(mContext.getResources().getString(R.string.is_desc_url),true);
                            }
                        }
                        if(!is_url && descriptionJson.has("default_css")){
                            descriptionValue=descriptionJson.getString("default_css");
                            if(!TextUtils.isEmpty(descriptionValue) && descriptionValue.contains(mContext.getString(R.string.pdp_description_macro))){
                                url=descriptionValue.replace(mContext.getString(R.string.pdp_description_macro),originalDescription);
                                bundle.putBoolean(mContext.getString(R.string.is_desc_with_css),true);
                            }
                        }
                    } catch (Exception e) {
                        bundle.putBoolean("REQUEST_STATUS", false);
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(url)) url = originalDescription;
				bundle.putString(mContext.getResources().getString(R.string.bundle_pdp_desc), url);
				message.setData(bundle);
				msg.replyTo.send(message);
			} catch (Exception e) {
				new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
			}

		}

    private void _handleNativeLogoutRequest(Message msg) {

        try{
            Bundle data=msg.getData();
            String sourceScreen="";
            if(data!=null && data.containsKey(mContext.getString(R.string.tag_analytics_macro_source_screen))){
                sourceScreen=data.getString(mContext.getString(R.string.tag_analytics_macro_source_screen),"");
            }
            new LogoutHandler(msg.what,msg.replyTo,mContext,sourceScreen).logout();

        }catch(Exception e){
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }


    }

		private void _handlePaymentOperationRequest(Message msg) {
			Bundle data = msg.getData();
			if (data != null) {
				String TAG_MESSAGE = data.getString("TAG");
				Message responseMessage = Message
						.obtain(null, msg.what);
				try {
					Bundle bundle = new Bundle();
					if (TAG_MESSAGE.equalsIgnoreCase(mContext.getString(R.string.list))) {

						ArrayList<PaymentOptionsModel> arrayList = new ArrayList<PaymentOptionsModel>();
						SDKUtility sdkUtility = SDKUtility.getInstance(mContext);
						if(sdkUtility.getCheckoutNew()!=null) {
							SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
							String paymentOptionsArray = sharedPreferences.getString(mContext.getString(R.string.tag_payment_options), "");
							if (!TextUtils.isEmpty(paymentOptionsArray)) {
								JSONArray array = new JSONArray(paymentOptionsArray);
								for (int i = 0; i < array.length(); i++) {
									JSONObject option = array.getJSONObject(i);
									String id = option.getString("id");
									String status = option.getString("status");
									String androidPayKey="";
									if (option.has("android_pay_key")) {
										androidPayKey = option.getString("android_pay_key");
										Intent LIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
										String className = LIntent.getComponent().getClassName();
										if(!className.contains("PreviewMainActivity")){
											continue;
										}
									}
									if (!(id.equalsIgnoreCase(mContext.getString(R.string.apple_pay))) && status.equalsIgnoreCase("active")) {
										PaymentOptionsModel p = new PaymentOptionsModel();
										p.setName(option.getString("Label"));
										p.setId(id);
										p.setLabel(androidPayKey);
										arrayList.add(p);
									}

								}

								Bundle order_bundle = sdkUtility.getOrderDetailsFromCheckOut();
								bundle = order_bundle;
								bundle.putBoolean("REQUEST_STATUS", true);
								bundle.putString("TAG", mContext.getString(R.string.list));
								bundle.putParcelableArrayList(mContext.getString(R.string.list), arrayList);
							} else {
								bundle.putBoolean("REQUEST_STATUS", false);
								bundle.putString("TAG", mContext.getString(R.string.list));
							}
						}

					}
					else if (TAG_MESSAGE.equalsIgnoreCase(mContext.getString(R.string.config))){
						SharedPreferences sharedPreferences=mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE);
						String appDetailsFromShop = sharedPreferences.getString("SHOP_RESPONSE", "");
						if (!TextUtils.isEmpty(appDetailsFromShop)) {
							try {
								JSONObject shopObj = (new JSONObject(appDetailsFromShop)).getJSONObject("shop");
								if (!shopObj.isNull("has_gift_cards")) {
									boolean has_giftcards = shopObj.getBoolean("has_gift_cards");
									bundle.putBoolean(mContext.getString(R.string.has_gift_card), has_giftcards);
								}
								if (sharedPreferences.contains("plobal_has_discounts")) {
									boolean has_coupon = sharedPreferences.getBoolean("plobal_has_discounts", false);
									bundle.putBoolean(mContext.getString(R.string.has_discount_coupon), has_coupon);
								} else {
									if (!shopObj.isNull("has_discounts")) {
										boolean has_coupon = shopObj.getBoolean("has_discounts");
										bundle.putBoolean(mContext.getString(R.string.has_discount_coupon), has_coupon);
									}
								}
								bundle.putBoolean("REQUEST_STATUS", true);
							} catch (Exception e) {
								new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName()).execute();
							}

						}else{
							bundle.putBoolean("REQUEST_STATUS", false);
						}
						bundle.putString("TAG", mContext.getString(R.string.config));
					}

					responseMessage.setData(bundle);
					msg.replyTo.send(responseMessage);

				} catch (Exception e) {
					new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();

				}
			} else {
				try {
					Message responseMessage = Message.obtain(null, msg.what);
					Bundle bundle = new Bundle();
					bundle.putBoolean("REQUEST_STATUS", false);
					responseMessage.setData(bundle);
					msg.replyTo.send(responseMessage);
				} catch (Exception e) {

					new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();

				}
			}
		}
private void _handlePaymentSuccessRequest(Message msg) {
        Bundle responseBundle = msg.getData();
        try {

                Message responseMessage = Message.obtain(null, msg.what);
                Bundle bundle = new Bundle();
                JSONObject json = new JSONObject();
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("TAG", mContext.getString(R.string.config));
                Utility utility = Utility.getInstance(mContext);

            if (!TextUtils.isEmpty(utility.get_Sdk_api_key()) && !TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
                    SDKUtility sdkUtility = SDKUtility.getInstance(mContext);
                    String paymentDuePrice = sdkUtility.getCheckoutNew().paymentDue;
                    json.put(mContext.getString(R.string.payment_due), paymentDuePrice);
                }


                SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

            if (utility.IsUserLoggedIn()) {
                    boolean isOrderTrackingEnabled = sharedPreferences.getBoolean(mContext.getString(R.string.tag_showTrackOrder), false);
                    json.put(mContext.getString(R.string.track_order_status), isOrderTrackingEnabled);
                } else
                    json.put(mContext.getString(R.string.track_order_status), false);

                if (responseBundle.containsKey(mContext.getString(R.string.tag_payment_failure))) {




                    if (!TextUtils.isEmpty(utility.get_Sdk_api_key()) && !TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
                        PaymentResultHandler paymentResultHandler = new PaymentResultHandler(msg.what, msg.replyTo, mContext, json, true, null);
                        paymentResultHandler.start();
                    } else {
                        String errorMessage = responseBundle.getString(mContext.getString(R.string.tag_payment_failure));
                        json.put(mContext.getString(R.string.message), errorMessage);
                        json.put(mContext.getString(R.string.title), mContext.getString(R.string.title_payment_fail));
                        bundle.putString(mContext.getString(R.string.config), json.toString());
                        responseMessage.setData(bundle);
                        msg.replyTo.send(responseMessage);
                    }

                } else {



                    if (!TextUtils.isEmpty(utility.get_Sdk_api_key()) && !TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
                        PaymentResultHandler paymentResultHandler = new PaymentResultHandler(msg.what, msg.replyTo, mContext, json, true, null);
                        paymentResultHandler.start();
                    } else {
                        json.put(mContext.getString(R.string.message), mContext.getString(R.string.payment_success));
                        json.put(mContext.getString(R.string.title), mContext.getString(R.string.title_thank_you));
                        bundle.putString(mContext.getString(R.string.config), json.toString());
                        responseMessage.setData(bundle);
                        msg.replyTo.send(responseMessage);
                    }


                }


        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }


    }


    private void _handlePlaceOrderRequest(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            String tag = data.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getString(R.string.guest_login))) {
                if (data.containsKey(mContext.getString(R.string.address_model))) {
                    ArrayList integrations = null;
                    if (data.containsKey(mContext.getString(R.string.integrations))) {
                        integrations = (ArrayList) data.getSerializable(mContext.getString(R.string.integrations));
                    }
                    AddressModel temp_address_model = (AddressModel) data.getParcelable(mContext.getResources().getString(R.string.address_model));
                    if (temp_address_model != null) {

                        final CartCheckout cartCheckout = new CartCheckout(msg.what, msg.replyTo, mContext,
                                temp_address_model, temp_address_model.getEmail(), integrations, null, null);
                        cartCheckout.checkout();
                    }
                }

            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.login))) {
                ArrayList integrations = null;
                if (data.containsKey(mContext.getString(R.string.integrations))) {
                    integrations = (ArrayList) data.getSerializable(mContext.getString(R.string.integrations));
                }
                AddressModel address_model = appDataHandler.getAddressModel();
                final CartCheckout cartCheckout = new CartCheckout(msg.what, msg.replyTo, mContext,
                        address_model, tag, integrations, null, null);
                cartCheckout.checkout();
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.webview))) {
                Utility utility = Utility.getInstance(mContext);
                String api_key = utility.get_Sdk_api_key();
                String app_id = utility.get_Sdk_App_ID();
                if (!TextUtils.isEmpty(api_key) && !TextUtils.isEmpty(app_id)) {
                    ArrayList integrations = null;
                    if (data.containsKey(mContext.getString(R.string.integrations))) {
                        integrations = (ArrayList) data.getSerializable(mContext.getString(R.string.integrations));
                    }

                    HashMap order_attributes=null;
                    if (data.containsKey("order_attributes")) {
                        order_attributes = (HashMap)data.getSerializable("order_attributes");
                    }
                    String email = "";
                    if (data.containsKey(mContext.getString(R.string.email))) {
                        email = data.getString(mContext.getString(R.string.email));
                    }

                    final CheckoutHandler checkoutHandler = new CheckoutHandler(msg.what, msg.replyTo, mContext, integrations,order_attributes, email);
                    checkoutHandler.checkout();
                } else {
                    //SDK API key or app ID is empty
                    try {
                        Bundle result_bundle = new Bundle();
                        Message result = Message.obtain(null, msg.what);
                        result_bundle.putBoolean("REQUEST_STATUS", true);
                        result.setData(result_bundle);
                        msg.replyTo.send(result);
                    } catch (Exception e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
                    }
                }
            }
        }

    }



    private void _handlePolicyRequest(Message msg) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        String policies_response = sharedPreferences.getString("POLICIES_RESPONSE", "");
        try {
            if (!TextUtils.isEmpty(policies_response)) {

                // throws if the cached response is not a valid JSON array
                new JSONArray(policies_response);
                Message result = Message.obtain(null, 38);
                Bundle bundle = new Bundle();
                try {
                    bundle.putString(mContext.getResources().getString(R.string.bundle_page_container), "policies");
                    //put status into bundle
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", policies_response);
                    result.setData(bundle);
                    msg.replyTo.send(result);
                    new PoliciesHandler(msg.replyTo, mContext).fetchPolicies();
                } catch (Exception e) {
                    bundle.putBoolean("REQUEST_STATUS", false);
                    new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                    result.setData(bundle);
                    msg.replyTo.send(result);
                }
            } else {
                new PoliciesHandler(msg.replyTo, mContext).fetchPolicies();
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }


    private void _handlePreviewLogoutRequest(Message message) {

        try {
            Bundle data = message.getData();
            final boolean isFromPreviewMain = data.getBoolean("isFromPreviewMain", false);

            Message m = Message.obtain(null, 24);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);

            // Clear the stored user data
            appDataHandler.clearUserData();
            appDataHandler.clearCustomerData();
            appDataHandler.clearCartData();
            appDataHandler.clearCheckoutData();
            appDataHandler.clearCurrencyData();

            appDataHandler.setLoginStatus(false);

            ShopDatabase shopDatabase=new ShopDatabase(mContext);
            shopDatabase.clearWishList();
            shopDatabase.clearCart();
            shopDatabase.clearKeyValues();
            //Clear sharedPref
            SharedPreferences plobalapp = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = plobalapp.edit();
            edit.clear();
            edit.commit();
            //Clear caching
            SharedPreferences caching = mContext.getSharedPreferences("caching", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit_caching = caching.edit();
            edit_caching.clear();
            edit_caching.commit();
            m.setData(bundle);
            message.replyTo.send(m);

        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    /**
     * Loads the products of the given LayoutModel and sends them back; the cached
     * products are used when the layout has no id or the request fails.
     */
    private void _handleProductIdsRequest(Message msg) {
        try {
            Messenger replyTo;
            Bundle data_bundle = msg.getData();
            if (data_bundle == null)
                return;
            replyTo = msg.replyTo;

            final LayoutModel layoutModel = (LayoutModel) data_bundle.getParcelable("layout_model");
            if (!TextUtils.isEmpty(layoutModel.getId())) {
                SharedPreferences plobalAppPrefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                boolean showDefaultVariantOnly=plobalAppPrefs.getBoolean("show_default_variant_only",false);
                final ProductListLoader productLoader=new ProductListLoader(SDKUtility.graphClient(),mContext,mContext.getString(R.string.source_screen_home),showDefaultVariantOnly);
                productLoader.loadProducts(layoutModel.getId()).toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ArrayList<ProductModel>>() {
                    @Override
                    public void onNext(final ArrayList<ProductModel> productModels) {
                        try {
                            final ShopDatabase shopDatabase = new ShopDatabase(mContext);
                            Gson productListGson = new Gson();
                            String temp=productListGson.toJson(productModels);
                            shopDatabase.saveKeyValue(layoutModel.getId(), temp);

                            Message m = Message.obtain(null, 55);
                            Bundle data = new Bundle();
                            layoutModel.setProductModel(productModels);
                            if (productModels == null || productModels.size() == 0) {
                                layoutModel.setLimit(0);
                            } else {
                                int available_models = productModels.size();
                                if (layoutModel.getLimit() > available_models) {
                                    layoutModel.setLimit(available_models);
                                }
                            }
                            data.putParcelable("layout_model", layoutModel);
                            data.putBoolean("REQUEST_STATUS", true);
                            m.setData(data);
                            replyTo.send(m);
                        } catch (Exception e) {
                            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                       try {
                           Message m = Message.obtain(null, 55);
                           Bundle data = new Bundle();
                           ArrayList<ProductModel> productModels;
                           ProductModelParser productModelParser = new ProductModelParser(mContext);
                           final ShopDatabase shopDatabase = new ShopDatabase(mContext);
                           String temp = shopDatabase.getKeyValue(layoutModel.getId());
                           data.putParcelable("layout_model", layoutModel);
                           if (!TextUtils.isEmpty(temp)) {
                               productModels = productModelParser.parseProducts(temp, mContext.getString(R.string.source_screen_home));
                               layoutModel.setProductModel(productModels);
                               if (productModels == null) {
                                   layoutModel.setLimit(0);
                               } else {
                                   int available_models = productModels.size();
                                   if (layoutModel.getLimit() > available_models) {
                                       layoutModel.setLimit(available_models);
                                   }
                               }
                               data.putBoolean("REQUEST_STATUS", true);
                           } else {
                               data.putBoolean("REQUEST_STATUS", false);
                           }
                           m.setData(data);
                           replyTo.send(m);
                       }
                       catch (Exception e1)
                       {
                           new ErrorReportTask(mContext, e1, AppConfig.clientBasicInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                       }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                return;

            } else {
                try {
                    ArrayList<ProductModel> productModels;
                    Message m = Message.obtain(null, 55);
                    Bundle data = new Bundle();
                    ProductModelParser productModelParser = new ProductModelParser(mContext);
                    final ShopDatabase shopDatabase = new ShopDatabase(mContext);
                    String temp = shopDatabase.getKeyValue(layoutModel.getId());
                    data.putParcelable("layout_model", layoutModel);
                    if (!TextUtils.isEmpty(temp)) {
                        productModels = productModelParser.parseProducts(temp, mContext.getString(R.string.source_screen_home));
                        layoutModel.setProductModel(productModels);
                        if (productModels == null) {
                            layoutModel.setLimit(0);
                        } else {
                            int available_models = productModels.size();
                            if (layoutModel.getLimit() > available_models) {
                                layoutModel.setLimit(available_models);
                            }
                        }
                        data.putBoolean("REQUEST_STATUS", true);
                    } else {
                        data.putBoolean("REQUEST_STATUS", false);
                    }
                    m.setData(data);
                    replyTo.send(m);
                    return;
                } catch (Exception e1) {
                    new ErrorReportTask(mContext, e1, AppConfig.clientBasicInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }
            }

        } catch (Exception e) {
            // ignored
        }

    }



    /**
     * Loads the next page of products of a category, optionally filtered.
     */
    private void _handleProductRequest(Message msg) {
        Bundle data = msg.getData();
        if (data != null) {
            final String id = data.getString("ID");
            String sortOrder = data.getString("SORT_ORDER");
            String cursor = data.getString("TAG");
            final CategoryModel current_selected_category = data.getParcelable(mContext.getString(R.string.categorymodel));
            data.putString(mContext.getString(R.string.tag_analytics_macro_source_screen),mContext.getString(R.string.source_screen_plp));
            final int what = msg.what;
            final Messenger messenger = msg.replyTo;

            String filter_query = "";
            if (data.containsKey(mContext.getString(R.string.filter))) {
                ArrayList<FilterModel> filter_models = data.getParcelableArrayList(mContext.getString(R.string.filter));
                if (filter_models != null) {
                    for (int i = 0; i < filter_models.size(); i++) {
                        FilterModel temp_filter_model = filter_models.get(i);
                        if (temp_filter_model.getValues_selected_count() > 0) {
                            String query_part = "";

                            if (temp_filter_model.getSelectedValues().size() > 0) {
                                for (int j = 0; j < temp_filter_model.getSelectedValues().size(); j++) {
                                    FilterValueModel temp_value = temp_filter_model.getSelectedValues().get(j);
                                    if (!TextUtils.isEmpty(query_part)) {
                                        query_part += " OR ";
                                    }
                                    String temp_id = temp_value.getValue();
                                    query_part += temp_value.getId() + "==" + temp_id;
                                }
                            } else {
                                if (temp_filter_model.getValues() != null) {
                                    for (int j = 0; j < temp_filter_model.getValues().size(); j++) {
                                        FilterValueModel temp_value = temp_filter_model.getValues().get(j);
                                        if (temp_value.isRequired()) {
                                            if (!TextUtils.isEmpty(query_part)) {
                                                query_part += " OR ";
                                            }
                                            String temp_id = temp_value.getValue();
                                            query_part += temp_value.getId() + "==" + temp_id;
                                        }
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(filter_query)) {
                                filter_query += " AND ";
                            }
                            filter_query += "(" + query_part + ")";
                        }

                    }
                }

            }

            if (!TextUtils.isEmpty(filter_query)) {

                JSONObject app_details;
                try {
                    SharedPreferences sharedPreferences=mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                    filter_query += " AND ("+sharedPreferences.getString(mContext.getString(R.string.filters_collection_key),"")+" =="+current_selected_category.getCategory_id()+")";
                    app_details=new JSONObject(data.getString("app_details"));
                    final ProductFilterTask filterTask = new ProductFilterTask(mContext, app_details, mContext.getString(R.string.source_screen_plp), cursor, sortOrder, filter_query);
                    filterTask.loadProducts().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Bundle>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(Bundle responseData) {
                            try {
                                Message result = Message.obtain(null, what);
                                result.setData(responseData);
                                messenger.send(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                Message result = Message.obtain(null, what);
                                Bundle result_bundle = new Bundle();
                                result_bundle.putString(mContext.getString(R.string.status), "no_api_call");
                                result_bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                result_bundle.putBoolean("REQUEST_STATUS", false);
                                result.setData(result_bundle);
                                messenger.send(result);
                            } catch (Exception printException) {
                                printException.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // ignored
                }

            } else {
                if(current_selected_category!=null && TextUtils.isEmpty(current_selected_category.getCategory_id()) && !TextUtils.isEmpty(current_selected_category.getHandle())) {
                    //Get products by collectionHandle
                    new ProductListFetcher(AppContextHolder.getInstance(), SDKUtility.graphClient(), mContext, mContext.getString(R.string.source_screen_plp), false).fetchProducts(current_selected_category.getHandle(), cursor,  new ProductListCallback<ArrayList<ProductModel>, String, Boolean, String>() {
                        @Override
                        public void onResponse(ArrayList<ProductModel> productModels, String cursor, Boolean hasNextPage, String title) {
                            try {
                                Message result = Message.obtain(null, what);
                                Bundle result_bundle = new Bundle();
                                Utility sdkUtility = Utility.getInstance(mContext);
                                boolean show_out_of_stock_products = sdkUtility.showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_plp));
                                if(!hasNextPage) {
                                    result_bundle.putBoolean("products_end", true);
                                }else {
                                    result_bundle.putBoolean("products_end", false);
                                }
                                result_bundle.putParcelableArrayList(mContext.getResources().getString(R.string.product_list), productModels);
                                result_bundle.putString("TAG", cursor);
                                result_bundle.putString(mContext.getString(R.string.title), title);
                                result_bundle.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), show_out_of_stock_products);
                                result_bundle.putBoolean("REQUEST_STATUS", true);
                                result.setData(result_bundle);
                                messenger.send(result);
                            } catch (Exception printException) {
                                printException.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            try {
                                Message result = Message.obtain(null, what);
                                Bundle result_bundle = new Bundle();
                                result_bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                result_bundle.putBoolean("REQUEST_STATUS", false);
                                result.setData(result_bundle);
                                messenger.send(result);
                            } catch (Exception printException) {
                                printException.printStackTrace();
                            }
                        }
                    });

                } else {
                    // Get products by collection id
                    new CollectionProductFetcher(AppContextHolder.getInstance(), SDKUtility.graphClient(), mContext, mContext.getString(R.string.source_screen_plp), false).fetchCollection(id, cursor, sortOrder, current_selected_category.getTagsForCategory(), new CollectionCallback<ArrayList<ProductModel>, String, Boolean>() {
                        @Override
                        public void onResponse(ArrayList<ProductModel> productModels, String cursor, Boolean hasNextPage) {
                            try {
                                Message result = Message.obtain(null, what);
                                Bundle result_bundle = new Bundle();
                                Utility sdkUtility = Utility.getInstance(mContext);
                                boolean show_out_of_stock_products = sdkUtility.showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_plp));
                                if(!hasNextPage) {
                                    result_bundle.putBoolean("products_end", true);
                                }else {
                                    result_bundle.putBoolean("products_end", false);
                                }
                                result_bundle.putParcelableArrayList(mContext.getResources().getString(R.string.product_list), productModels);
                                result_bundle.putString("TAG", cursor);
                                result_bundle.putBoolean(mContext.getResources().getString(R.string.json_key_show_out_of_stock_products), show_out_of_stock_products);
                                result_bundle.putBoolean("REQUEST_STATUS", true);
                                result.setData(result_bundle);
                                messenger.send(result);

                            } catch (Exception printException) {
                                printException.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            try {
                                Message result = Message.obtain(null, what);
                                Bundle result_bundle = new Bundle();
                                result_bundle.putString(mContext.getString(R.string.message), mContext.getString(R.string.no_prod_for_category));
                                result_bundle.putBoolean("REQUEST_STATUS", false);
                                result.setData(result_bundle);
                                messenger.send(result);
                            } catch (Exception printException) {
                                printException.printStackTrace();
                            }
                        }
                    });

                }

        }
        } else {
            try {
                Message result = Message.obtain(null, msg.what);
                Bundle result_bundle = new Bundle();
                result_bundle.putBoolean("REQUEST_STATUS", false);
                result.setData(result_bundle);
                msg.replyTo.send(result);
            } catch (Exception e) {
                new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
            }

        }
    }

    /**
     * Returns the product Titles
     */
    private void _handleProductTitleRequest(Message msg) {

        try {
            boolean isFeaturedCollectionTitle=true;
            Bundle data = msg.getData();
            if (!data.getBoolean(mContext.getString(R.string.get_featured_title),false))
            {
                isFeaturedCollectionTitle=false;
            }
            Message result = Message.obtain(null, msg.what);
            Bundle result_bundle = new Bundle();
            result_bundle.putBoolean("REQUEST_STATUS", true);
            result_bundle.putString("TAG", mContext.getString(R.string.config));
            JSONObject config_response = new JSONObject();
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            boolean show_tag_featured_products = sharedPreferences.getBoolean(mContext.getString(R.string.tag_featured_products), true);
            if (isFeaturedCollectionTitle) {
                String tag_featured_product_label = sharedPreferences.getString(mContext.getString(R.string.tag_feature_product_label), "");
                config_response.put(mContext.getString(R.string.message), tag_featured_product_label);
            } else {
                String tag_all_products_label = sharedPreferences.getString(mContext.getString(R.string.tag_all_product_label), "");
                config_response.put(mContext.getString(R.string.message), tag_all_products_label);
            }
            result_bundle.putString(mContext.getString(R.string.config), config_response.toString());
            result.setData(result_bundle);
            msg.replyTo.send(result);
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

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
                                selectedChargeId = rate.handle;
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
            AppContextHolder context = AppContextHolder.getInstance();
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

    /**
     * Returns the single instance of {@link RequestHandler}, creating it on first use.
     *
     * @param context the context to be used by this class
     * @return the single instance of this {@link RequestHandler} class
     */
    public static RequestHandler getInstance(Context context) {
        if (requestHandler == null) {
            mContext = context.getApplicationContext();
            requestHandler = new RequestHandler();
            appDataHandler = CartManager.getInstance(mContext);
        }
        return requestHandler;
    }

    private ArrayList<SortItems> getSortTypes(){

        ArrayList<SortItems> SortList = new ArrayList<>();
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        String shop_response = prefs.getString("sorting", "");
        if (!TextUtils.isEmpty(shop_response)) {
            String name,id,sort_type;
            try {
                JSONArray sorting = new JSONArray(shop_response);

                for (int a = 0; a < sorting.length(); a++) {
                    JSONObject obj = sorting.getJSONObject(a);
                    SortItems model = new SortItems();
                    id = obj.getString("id");
                    name = obj.getString("name");
                    if (obj.has("sort_type")) {
                        sort_type = obj.getString("sort_type");
                        model.setSort_by(sort_type);
                    }

                    model.setId(id);
                    model.setName(name);

                    SortList.add(model);
                }


            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

        return SortList;
    }


    /**
     * This method returns the layout arrangement of the home page.
     *
     * @param layoutArray JSONArray of the type of layouts for the home page.
     * @return list of the home page's layouts in the required order
     */
    private ArrayList<LayoutModel> getArrangementList(JSONArray layoutArray) {

        ArrayList<LayoutModel> layoutModelList = new ArrayList<>();

        DynamicLayoutUtility dynamicLayoutUtility = DynamicLayoutUtility.getInstance();
        try {
            ShopDatabase db = new ShopDatabase(mContext);
            Utility utility = Utility.getInstance(mContext);
            ProductModelParser productModelParser = new ProductModelParser(mContext);

            int tempFix = 0;


            if(!TextUtils.isEmpty(AppConfig.clientBasicInfo.getMenu_type()) && AppConfig.clientBasicInfo.getMenu_type().equalsIgnoreCase("7")) {
                //search dummy
                LayoutModel searchDummy = new LayoutModel();
                searchDummy.setType("HOME_DUMMY_SEARCH_BAR");
                searchDummy.setPosition(tempFix);
                layoutModelList.add(searchDummy);
                tempFix++;
            }

            for (int i = 0; i < layoutArray.length(); i++) {

                JSONObject layoutObject = layoutArray.getJSONObject(i);
                // a layout without a "show" flag is shown
                boolean show = true;

                if (!layoutObject.isNull("show")) {
                    show = layoutObject.getBoolean("show");
                }

                if (show) {

                    LayoutModel layoutModel = new LayoutModel();
                    layoutModel.setPosition(i + tempFix);
                    int limit = 0;

                    if (!layoutObject.isNull("limit")) {
                        limit = layoutObject.getInt("limit");
                    }
                    layoutModel.setLimit(limit);
                    layoutModel.setOriginalLimit(limit);
                    String type = "";
                    if (!layoutObject.isNull("type")) {
                        type = layoutObject.getString("type");
                    }
                    layoutModel.setType(type);

                    String id = "";
                    if (!layoutObject.isNull("id")) {
                        id = layoutObject.getString("id");
                    }
                    layoutModel.setId(id);

                    layoutModel.setLayout_id(!layoutObject.isNull("layout_id") ? layoutObject.getString("layout_id") : "");

                    layoutModel.setName(!layoutObject.isNull("name") ? layoutObject.getString("name") : "");

                    layoutModel.setUrl(!layoutObject.isNull("url") ? layoutObject.getString("url") : "");
                    boolean cacheDisabled=false;
                    if (!layoutObject.isNull("cache_disabled")) {
                        cacheDisabled=layoutObject.getBoolean("cache_disabled");
                    }
                    layoutModel.setCache_disabled(cacheDisabled);

                    switch (type) {

                        case "banner": {

                            layoutModel.setList(dynamicLayoutUtility.getBannerList(mContext, utility, productModelParser, layoutObject));
                            if (layoutModel.getList() == null) {
                                layoutModel.setLimit(0);
                            } else {
                                int size = layoutModel.getList().size();
                                if (layoutModel.getLimit() > size) {
                                    layoutModel.setLimit(size);
                                }
                            }

                            String slide_time = "";
                            if (!layoutObject.isNull("slide_time")) {
                                slide_time = layoutObject.getString("slide_time");
                                layoutModel.setTimer(slide_time);
                            }
                            break;
                        }
                        case "promo":
                        case "animated_promo": {
                            layoutModel.setList(dynamicLayoutUtility.getBannerList(mContext, utility, productModelParser, layoutObject));

                            if (layoutModel.getList() == null) {
                                layoutModel.setLimit(0);
                            } else {
                                int size = layoutModel.getList().size();
                                if (layoutModel.getLimit() > size) {
                                    layoutModel.setLimit(size);
                                }
                            }

                            break;
                        }
                        case "announcement_promo": {

                            layoutModel.setList(dynamicLayoutUtility.getBannerList(mContext, utility, productModelParser, layoutObject));

                            if (layoutModel.getList() == null) {
                                layoutModel.setLimit(0);
                            } else {
                                int size = layoutModel.getList().size();
                                if (layoutModel.getLimit() > size) {
                                    layoutModel.setLimit(size);
                                }
                            }

                            break;
                        }
                        case "staggered": {

                            ArrayList<LayoutModel> layoutModelArrayList = new ArrayList<>();

                            JSONArray layoutArray2 = layoutObject.getJSONArray("data");

                            for (int j = 0; j < layoutArray2.length(); j++) {
                                JSONObject layoutObject2 = layoutArray2.getJSONObject(j);
                                LayoutModel layoutModel2 = new LayoutModel();
                                if (!layoutObject2.isNull("limit")) {
                                    limit = layoutObject2.getInt("limit");
                                }
                                layoutModel2.setLimit(limit);
                                layoutModel2.setList(dynamicLayoutUtility.getBannerList(mContext, utility, productModelParser, layoutObject2));
                                if (layoutModel2.getList() == null) {
                                    layoutModel2.setLimit(0);
                                } else {
                                    int size = layoutModel2.getList().size();
                                    if (layoutModel2.getLimit() > size) {
                                        layoutModel2.setLimit(size);
                                    }
                                }

                                layoutModelArrayList.add(layoutModel2);
                            }

                            layoutModel.setLayoutModels(layoutModelArrayList);

                            break;

                        }
                        case "productcollection": {
                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setCategory_id(id);
                            categoryModel.setTags("");
                            if (!layoutObject.isNull("sort_type")) {
                                String sortType = layoutObject.getString("sort_type");
                                categoryModel.setSortOrder(sortType);
                            }
                            layoutModel.setCategoryModel(categoryModel);

                            ArrayList<ProductModel> list_home = productModelParser.parseProducts(db.getKeyValue(id), mContext.getString(R.string.source_screen_home));
                            layoutModel.setProductModel(list_home);
                            if (list_home != null) {
                                int size = list_home.size();
                                if (layoutModel.getLimit() > size && size > 0) {
                                    layoutModel.setLimit(size);
                                }
                            }

                            break;
                        }
                        case "products": {
                            ArrayList<ProductModel> list_home = productModelParser.parseProducts(db.getKeyValue(id), mContext.getString(R.string.source_screen_home));
                            if (list_home != null) {
                                list_home = utility.sortProductsByIds(id, list_home);
                                layoutModel.setProductModel(list_home);
                                int size = list_home.size();
                                if (layoutModel.getLimit() > size && size > 0) {
                                    layoutModel.setLimit(size);
                                }
                            }

                            break;
                        }
                        case "limespot": {

                            String end_point = "";
                            if (!layoutObject.isNull("end_point")) {
                                end_point = layoutObject.getString("end_point");
                                layoutModel.setExtra_details(end_point);
                            }

                            CategoryModel categoryModel = new CategoryModel();
                            categoryModel.setCategory_id(id);
                            categoryModel.setTags("");
                            if (!layoutObject.isNull("sort_type")) {
                                String sortType = layoutObject.getString("sort_type");
                                categoryModel.setSortOrder(sortType);
                            }
                            layoutModel.setCategoryModel(categoryModel);

                            String res_id = id;
                            if(TextUtils.isEmpty(res_id)){
                                res_id=layoutModel.getExtra_details();
                            }

                            if (!cacheDisabled) {
                                ArrayList<ProductModel> list_limespot = productModelParser.parseProducts(db.getKeyValue(layoutModel.getType()+res_id), mContext.getString(R.string.source_screen_home));
                                layoutModel.setProductModel(list_limespot);
                                if (list_limespot != null) {
                                    int size = list_limespot.size();
                                    if (layoutModel.getLimit() > size && size > 0) {
                                        layoutModel.setLimit(size);
                                    }
                                }
                            }
                            break;
                        }
                        default: {

                        }
                    }

                    layoutModelList.add(layoutModel);
                }
            }
        } catch (Exception e) {
            return layoutModelList;
        }

        return layoutModelList;
    }

    private void handleContactUsRequest(Message msg) {

        try {
            SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            String shop_response = prefs.getString("SHOP_RESPONSE", "");

            if (TextUtils.isEmpty(shop_response)) {
                _handleShopRequest(msg);
                return;
            }

            Message message = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();


            try {
                JSONObject sett_object = new JSONObject(shop_response).getJSONObject("shop");

                String phone="",email="",customer_email="",contact_address="";
                if(!sett_object.isNull("phone")){
                    phone=sett_object.getString("phone");
                }
                if(!sett_object.isNull("email")){
                    email = sett_object.getString("email");
                }

                if(!sett_object.isNull("customer_email")){
                    customer_email = sett_object.getString("customer_email");
                }

                if(!sett_object.isNull("address1")){
                    contact_address +=sett_object.getString("address1");
                }

                if(!sett_object.isNull("city")){
                    contact_address +="<br>"+sett_object.getString("city");
                }

                if(!sett_object.isNull("zip")){
                    contact_address +=" "+sett_object.getString("zip");
                }

                if(!sett_object.isNull("province")){
                    contact_address +="<br>"+sett_object.getString("province");
                }

                if(!sett_object.isNull("country_name")){
                    contact_address +="<br>"+sett_object.getString("country_name");
                }

                JSONObject contact_obj=new JSONObject();



                if (!TextUtils.isEmpty(contact_address)){
                    contact_obj.put(mContext.getResources().getString(R.string.contact_address), contact_address);
                }
                if (!TextUtils.isEmpty(phone)){
                    contact_obj.put(mContext.getResources().getString(R.string.contact_number), phone);
                }
                if (!TextUtils.isEmpty(email)){
                    contact_obj.put(mContext.getResources().getString(R.string.contact_email), email);
                }
                if (!TextUtils.isEmpty(customer_email)) {
                    contact_obj.put(mContext.getResources().getString(R.string.customer_email), customer_email);
                }
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("TAG", contact_obj.toString());


            } catch (Exception e) {
                bundle.putBoolean("REQUEST_STATUS", false);
                ErrorReportTask task= new ErrorReportTask(mContext,e, AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName());
                task.execute();
            }
            message.setData(bundle);
            msg.replyTo.send(message);

        } catch (Exception e){
            ErrorReportTask task= new ErrorReportTask(mContext,e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName());
            task.execute();
        }
    }

    private void handleCouponRequest(Message msg) {
        Bundle msgBundle = msg.getData();
        if (msgBundle != null) {
            String scope = msgBundle.getString("TAG");

            if (scope.equalsIgnoreCase(mContext.getString(R.string.tag_apply))) {
                CouponHandler couponHandler = new CouponHandler(msg.what, msg.replyTo,
                        mContext, msgBundle, null);
                couponHandler.applyCoupon();

            } else if (scope.equalsIgnoreCase(mContext.getString(R.string.remove))) {
                CouponRemover couponRemover = new CouponRemover(msg.what, msg.replyTo,
                        mContext, msgBundle, null);
                couponRemover.refreshCheckout();
            }

        }
    }

    private void handleGiftCardRequest(Message msg) {
        Bundle msgBundle = msg.getData();
        if (msgBundle != null) {
            String scope = msgBundle.getString("TAG");

            if (scope.equalsIgnoreCase(mContext.getString(R.string.tag_apply))) {
                GiftCardHandler couponHandler = new GiftCardHandler(msg.what, msg.replyTo,
                        mContext, msgBundle, null);
                couponHandler.applyGiftCard();

            } else if (scope.equalsIgnoreCase(mContext.getString(R.string.remove))) {
                RemoveGiftCardHandler couponRemover = new RemoveGiftCardHandler(msg.what, msg.replyTo,
                        mContext, msgBundle, null);
                couponRemover.removeGiftCard();
            }

        }
    }

    private void handleOrderDetailRequest(Message requestPayload) {
        try {
            Bundle requestBundle = requestPayload.getData();
            if (requestBundle != null) {
                Message responsePayload = Message.obtain(null, 27);
                requestBundle.getString("TAG");

                try {
                    ArrayList<OrderDetailsItemModel> orderDetailsItemModels = new ArrayList<>();

                    OrderDetailsItemModel discountBundle = new OrderDetailsItemModel();
                    OrderDetailsItemModel subTotalBundle = new OrderDetailsItemModel();

                    subTotalBundle.setName(mContext.getString(R.string.sub_total_text));
                    discountBundle.setName(mContext.getString(R.string.discount));
                    discountBundle.setIsAdd(false);
                    orderDetailsItemModels.clear();

                    //this setting that sub total amount shown as a positive value
                    subTotalBundle.setIsAdd(true);

                    ArrayList<ShoppingCartItem> shoppingCartItems = appDataHandler.getCartItems();
                    if (null != shoppingCartItems && shoppingCartItems.size() > 0) {
                        Utility helper = Utility.getInstance(mContext);
                        float discount = 0;
                        float subTotal = 0;
                        float compareAt = 0;

                        // hidden product prices and linked product prices are summed here
                        float hiddenProductPrice = 0;

                        for (int i = 0; i < shoppingCartItems.size(); i++) {
                            try {
                                ShoppingCartItem shoppingCartItem = shoppingCartItems.get(i);

                                //price and variant quantity get calculated here
                                ProductModel productModel = shoppingCartItem.getProduct();
                                Variant variant = null;
                                if(productModel.getProduct_type() == null){
                                    variant = helper.getVariantByVariantId(shoppingCartItem.getVariant_id(), shoppingCartItem.getProduct().getVariantList());
                                }else{
                                    if (productModel.getHiddenProductPrice() != null && shoppingCartItem.getQuantity() > 0) {
                                        String hiddenMessage = productModel.getHiddenProductPrice();

                                        if (!TextUtils.isEmpty(hiddenMessage)) {
                                            if (shoppingCartItem.getQuantity() > 0) {
                                                hiddenProductPrice = hiddenProductPrice + Float.parseFloat(hiddenMessage) * shoppingCartItem.getQuantity();
                                            }
                                        }
                                    }
                                    continue;
                                }
                                float price = variant.getPrice();

                                //Your price text will shown as a positive value so here you do positive calculation here add up all the price
                                float itemSubTotal = shoppingCartItem.getQuantity() * price;
                                subTotal = subTotal + itemSubTotal;
                                float compareItem = variant.getOriginal_price();

                                //the original price counts only when it is above the selling price
                                float itemCompareAt;
                                if (compareItem > 0 && compareItem > price) {
                                    itemCompareAt = compareItem * shoppingCartItem.getQuantity();
                                } else {
                                    itemCompareAt = price * shoppingCartItem.getQuantity();
                                }
                                compareAt = compareAt + itemCompareAt;

                                //Your discount will shown as a negative value so here you do negative calculation here
                                float discountedAmount = 0;
                                float totalAmount;

                                LinkedHashMap<String, String> customAttributes = shoppingCartItem.getCustomAttributes();
                                LinkedHashMap<String, String> attributes = new LinkedHashMap<>();

                                boolean isHidden = false;
                                if (customAttributes != null) {
                                    String excludeKey = productModel.getExcludeProperties();
                                    if (excludeKey != null) {
                                        ProductModel product = shoppingCartItem.getProduct();
                                        String excludePropertyName = product.getExcludeProperties();
                                        if (!TextUtils.isEmpty(excludePropertyName)) {
                                            for (Map.Entry<String, String> stringStringEntry : customAttributes.entrySet()) {
                                                String key = stringStringEntry.getKey();
                                                String value = stringStringEntry.getValue();
                                                if (!excludePropertyName.equalsIgnoreCase(key)) {

                                                    attributes.put(key, value);
                                                }
                                            }
                                            isHidden = true;
                                        }
                                    }

                                    if (!isHidden) {
                                        attributes = customAttributes;
                                    }

                                    try {
                                        //linked products price
                                        if (attributes.containsKey("pa_linked_products")) {
                                            String linkedProducts = attributes.get("pa_linked_products");
                                            JSONArray jsonArray = new JSONArray(linkedProducts);
                                            for (int k = 0; k < jsonArray.length(); k++) {
                                                JSONObject obj = jsonArray.getJSONObject(k);

                                                String productId = obj.getString("product_id");
                                                if (!TextUtils.isEmpty(productId) && !obj.isNull("price")) {
                                                    String linkedProductContainsPriceValue = obj.getString("price");
                                                    String linkedProductQtyValue = obj.getString("qty");
                                                    if (!TextUtils.isEmpty(linkedProductContainsPriceValue)) {
                                                        float price2 = Float.parseFloat(linkedProductContainsPriceValue);
                                                        float qty = Float.parseFloat(linkedProductQtyValue);

                                                        hiddenProductPrice = hiddenProductPrice + (price2 * qty);
                                                    }
                                                }
                                            }
                                        }

                                        //per-unit discount stored in the line item attributes
                                        if (attributes.containsKey("line_item_discounted_amount")) {
                                            String discountPropertyName = attributes.get("line_item_discounted_amount");
                                            if (!TextUtils.isEmpty(discountPropertyName)) {
                                                float discountPriceContainsValue = Float.parseFloat(discountPropertyName);
                                                discountedAmount = discountPriceContainsValue * shoppingCartItem.getQuantity();
                                            }
                                        }
                                    } catch (Exception ignored) {
                                        // unparsable attribute values leave the item without an attribute discount
                                        discountedAmount = 0;
                                    }
                                }

                                if (discountedAmount > 0) {
                                    totalAmount = discountedAmount;
                                    discount = discount + totalAmount;
                                } else {
                                    if (itemCompareAt > itemSubTotal) {
                                        totalAmount = (itemCompareAt - itemSubTotal);
                                        discount = discount + totalAmount;
                                    }
                                }
                            } catch (Exception ex) {
                                requestBundle.putBoolean("REQUEST_STATUS", false);
                                ex.printStackTrace();
                                new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }
                        }

                        if (compareAt > subTotal) {
                            subTotalBundle.setAmount(compareAt);
                        } else {
                            subTotalBundle.setAmount(subTotal);
                        }

                        discountBundle.setAmount(discount);

                        //for sub total
                        orderDetailsItemModels.add(subTotalBundle);

                        if(hiddenProductPrice > 0) {
                            OrderDetailsItemModel subscriptionItem = new OrderDetailsItemModel();
                            subscriptionItem.setName(mContext.getString(R.string.total_price_cart_item));

                            subscriptionItem.setIsAdd(true);
                            subscriptionItem.setAmount(hiddenProductPrice);
                            orderDetailsItemModels.add(subscriptionItem);
                        }

                        orderDetailsItemModels.add(discountBundle);

                    } else {
                        subTotalBundle.setAmount(0);
                        discountBundle.setAmount(0);
                        orderDetailsItemModels.add(subTotalBundle);
                        orderDetailsItemModels.add(discountBundle);
                    }
                    requestBundle.putParcelableArrayList(mContext.getString(R.string.list), orderDetailsItemModels);
                    requestBundle.putString("TAG", mContext.getString(R.string.list));
                    requestBundle.putBoolean("REQUEST_STATUS", true);
                    responsePayload.setData(requestBundle);
                    requestPayload.replyTo.send(responsePayload);
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "" , getClass().getSimpleName()).execute();
                }
            }else {
                try {
                    Message responsePayload = Message.obtain(null, requestPayload.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    responsePayload.setData(bundle);
                    requestPayload.replyTo.send(responsePayload);
                } catch (Exception ex) {
                    new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void initFromDatabase() {
        ShopCache cache = ShopCache.getInstance();

        //wishlist
        cache.getWishList(mContext).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DisposableObserver<ArrayList<WishListItem>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<WishListItem> items) {
                        appDataHandler.setWishListItems(items);
                    }
                });

        //cart
        cache.getCart(mContext).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new DisposableObserver<ArrayList<ShoppingCartItem>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<ShoppingCartItem> items) {
                        appDataHandler.setCartItems(items);
                    }
                });

    }

    private void initLibData(Message requestPayload) {
        AppConfig.clientBasicInfo.setIs_myaccount_webview(true);
        AppConfig.clientBasicInfo.setIs_dependant_product_options(true);
        initFromDatabase();
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            String shoopResponse = preferences.getString("SHOP_RESPONSE", "");

            if (!TextUtils.isEmpty(shoopResponse)) {
                AppHelper.getInstance(mContext).storeShopInfo(shoopResponse);
            } else {
                fetchShopResponse(preferences);
            }

            Message responsePayload = Message.obtain(null, requestPayload.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            responsePayload.setData(bundle);
            requestPayload.replyTo.send(responsePayload);
        } catch (Exception ex) {
            new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }

    }


    //The shop's Admin details (currency, contact, gift cards, discounts), kept as SHOP_RESPONSE.
    private void fetchShopResponse(SharedPreferences preferences) {
        Utility utility = Utility.getInstance(mContext);
        NetworkRequestSender sender = new NetworkRequestSender(new BaseResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String shopResponse = new String(response);
                preferences.edit().putString("SHOP_RESPONSE", shopResponse).apply();
                AppHelper.getInstance(mContext).storeShopInfo(shopResponse);
            }
        });
        sender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        sender.get(utility.getURL(9));
    }

    private void sendCleverTapAddToCartAnalytics(Message requestPayload, Bundle requestBundle, ShoppingCartItem shoppingCartItem, Variant variant) {
        try {
            AppHelper appHelper = AppHelper.getInstance(mContext.getApplicationContext());
            ProductModel productModel = shoppingCartItem.getProduct();

            HashMap<String, Object> event = new HashMap<String, Object>();
            event.put(mContext.getString(R.string.tag_analytics_macro_product_id), productModel.getProduct_id());
            event.put(mContext.getString(R.string.tag_analytics_macro_product_title), productModel.getTitle());
            event.put(mContext.getString(R.string.tag_analytics_macro_product_price), String.valueOf(variant.getPrice()));
            event.put(mContext.getString(R.string.tag_analytics_macro_variant_id), variant.getVariants_Id());
            event.put(mContext.getString(R.string.tag_analytics_macro_variant_name), variant.getTitle());
            event.put(mContext.getString(R.string.tag_analytics_macro_platform),mContext.getString(R.string.tag_analytics_macro_value_platform));
            event.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject chargeDetails = new JSONObject();
            String feature_name = mContext.getString(R.string.tag_analytics_pdp);

            if(requestBundle.containsKey(mContext.getString(R.string.tag_analytics_feature_name))){
                feature_name = requestBundle.getString(mContext.getString(R.string.tag_analytics_feature_name));
            }

            chargeDetails.put(mContext.getString(R.string.tag_analytics_feature_name), feature_name);
            chargeDetails.put(mContext.getString(R.string.tag_analytics_action), mContext.getString(R.string.action_add_to_cart));

            appHelper.trackAnalytics(event, chargeDetails);
            FacebookSdk.isInitialized();


            //publish to limespot
            if (AppConfig.LimespotConfig.enabled) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("TAG", "LIMESPOT");
                bundle1.putString(mContext.getString(R.string.type), "ACTIVTY_LOG");
                bundle1.putString("ID", shoppingCartItem.getProduct().getProduct_id());
                bundle1.putString("ACTIVTY_LOG", "ItemAddToCart");
                if(requestBundle.containsKey("SOURCE")){
                    bundle1.putString("SOURCE", requestBundle.getString("SOURCE"));
                }
                if(requestBundle.containsKey("SOURCE PAGE")){
                    bundle1.putString("SOURCE PAGE", requestBundle.getString("SOURCE PAGE"));
                }
                requestPayload.setData(bundle1);
                _handleIntegrationsRequest(requestPayload);
            }

            if (AppConfig.KlaviyoConfig.enabled) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("TAG", "klaviyo");
                bundle1.putString(mContext.getString(R.string.type), "ACTIVTY_LOG");
                bundle1.putParcelable("OBJECT", productModel);
                bundle1.putParcelable("EXTRA", variant);
                bundle1.putString("ACTIVTY_LOG", "Added to Cart");
                requestPayload.setData(bundle1);
                _handleIntegrationsRequest(requestPayload);
            }

        } catch (Exception ex) {
            new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void sendCleverTapBuyNowAnalytics(Bundle requestBundle, ShoppingCartItem shoppingCartItem, Variant variant) {
        try {

            AppHelper appHelper = AppHelper.getInstance(mContext.getApplicationContext());
            ProductModel productModel = shoppingCartItem.getProduct();

            HashMap<String, Object> event = new HashMap<String, Object>();
            event.put(mContext.getString(R.string.tag_analytics_macro_product_id), productModel.getProduct_id());
            event.put(mContext.getString(R.string.tag_analytics_macro_product_title), productModel.getTitle());
            event.put(mContext.getString(R.string.tag_analytics_macro_product_price), String.valueOf(variant.getPrice()));
            event.put(mContext.getString(R.string.tag_analytics_macro_variant_id), variant.getVariants_Id());
            event.put(mContext.getString(R.string.tag_analytics_macro_variant_name), variant.getTitle());
            event.put(mContext.getString(R.string.tag_analytics_macro_platform),mContext.getString(R.string.tag_analytics_macro_value_platform));
            event.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject chargeDetails = new JSONObject();
            String feature_name = mContext.getString(R.string.tag_analytics_pdp);

            chargeDetails.put(mContext.getString(R.string.tag_analytics_feature_name), feature_name);
            chargeDetails.put(mContext.getString(R.string.tag_analytics_action), mContext.getString(R.string.action_buy_now));

            appHelper.trackAnalytics(event, chargeDetails);
            FacebookSdk.isInitialized();
        } catch (Exception ex) {
            new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }


    private void sendCleverTapEditCartAnalytics(ShoppingCartItem shoppingCartItem, int oldQuantity, int newQuantity) {
        try {
            AppHelper appHelper = AppHelper.getInstance(mContext.getApplicationContext());
            ProductModel productModel = shoppingCartItem.getProduct();

            Utility helper = Utility.getInstance(mContext);

            Variant variant = helper.getVariantByVariantId(shoppingCartItem.getVariant_id(), productModel.getVariantList());

            HashMap<String, Object> event = new HashMap<String, Object>();
            event.put(mContext.getString(R.string.tag_analytics_macro_product_id), productModel.getProduct_id());
            event.put(mContext.getString(R.string.tag_analytics_macro_product_title), productModel.getTitle());
            event.put(mContext.getString(R.string.tag_analytics_macro_product_price), String.valueOf(variant.getPrice()));
            event.put(mContext.getString(R.string.tag_analytics_macro_variant_id), variant.getVariants_Id());
            event.put(mContext.getString(R.string.tag_analytics_macro_variant_name), variant.getTitle());

            event.put(mContext.getString(R.string.tag_analytics_macro_previous_quantity), String.valueOf(oldQuantity));
            event.put(mContext.getString(R.string.tag_analytics_macro_new_quantity), ""+String.valueOf(newQuantity));
            if (newQuantity < oldQuantity)
                event.put(mContext.getString(R.string.tag_analytics_macro_action), mContext.getString(R.string.tag_clever_tap_quantity_decrease));
            else event.put(mContext.getString(R.string.tag_analytics_macro_action), mContext.getString(R.string.tag_clever_tap_quantity_increase));

            event.put(mContext.getString(R.string.tag_analytics_macro_platform),mContext.getString(R.string.tag_analytics_macro_value_platform));
            event.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject chargeDetails = new JSONObject();
            String feature_name = mContext.getString(R.string.tag_analytics_cart);

            chargeDetails.put(mContext.getString(R.string.tag_analytics_feature_name), feature_name);
            chargeDetails.put(mContext.getString(R.string.tag_analytics_action), mContext.getString(R.string.action_edit_from_cart));

            appHelper.trackAnalytics(event, chargeDetails);
        } catch (Exception ex) {
            new ErrorReportTask(mContext, ex, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }



    private void sendCleverTapRemoveCartAnalytics(Bundle bundle, ShoppingCartItem item) {
        try {
            AppHelper helper = AppHelper.getInstance(mContext.getApplicationContext());
            ProductModel pm = item.getProduct();
            Utility utility = Utility.getInstance(mContext);
            Variant mVariant = utility.getVariantByVariantId(item.getVariant_id(), pm.getVariantList());


            HashMap<String, Object> datahashmap = new HashMap<String, Object>();
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_product_id), pm.getProduct_id());
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_product_title), pm.getTitle());
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_product_price), String.valueOf(mVariant.getPrice()));
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_variant_id), mVariant.getVariants_Id());
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_variant_name), mVariant.getTitle());
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_quantity), "" + item.getQuantity());
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_platform), mContext.getString(R.string.tag_analytics_macro_value_platform));
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform), mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject json = new JSONObject();
            String feature = mContext.getString(R.string.tag_analytics_cart);
            json.put(mContext.getString(R.string.tag_analytics_feature_name), feature);

            String action = mContext.getString(R.string.action_remove_from_cart);
            if (bundle.containsKey(mContext.getString(R.string.outOfStock))) {
                action = mContext.getString(R.string.action_remove_from_cart_out_of_stock);
            }

            json.put(mContext.getString(R.string.tag_analytics_action), action);
            helper.trackAnalytics(datahashmap, json);

        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                    RequestHandler.class.getSimpleName());
            task.execute();
        }
    }

    private void sendCleverTapWishlistAddAnalytics(Bundle data, ProductModel selectedProduct, Variant selectedVariant, String action, Message request) {
        try {
            AppHelper helper = AppHelper.getInstance(mContext.getApplicationContext());

            HashMap<String, Object> datahashmap = new HashMap<String, Object>();
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_action), action);
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_product_id), selectedProduct.getProduct_id());
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_product_title), selectedProduct.getTitle());
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_product_price), String.valueOf(selectedVariant.getPrice()));
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_platform), mContext.getString(R.string.tag_analytics_macro_value_platform));
            datahashmap.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform), mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));
            if (!(TextUtils.isEmpty(action)) && action.equalsIgnoreCase(mContext.getString(R.string.tag_clever_tap_favourite_added))) {
                datahashmap.put(mContext.getString(R.string.tag_analytics_send_ga), "true");
            } else {
                datahashmap.put(mContext.getString(R.string.tag_analytics_send_ga), "false");
            }

            JSONObject json = new JSONObject();
            String feature = mContext.getString(R.string.tag_analytics_pdp);
            if (data.containsKey((mContext.getString(R.string.tag_analytics_feature_name)))) {
                feature = data.getString(mContext.getString(R.string.tag_analytics_feature_name));
            }
            json.put(mContext.getString(R.string.tag_analytics_feature_name), feature);
            json.put(mContext.getString(R.string.tag_analytics_action), mContext.getString(R.string.action_add_to_favorite));
            helper.trackAnalytics(datahashmap, json);

            FacebookSdk.isInitialized();

            /*Limespot logs*/
            if (AppConfig.LimespotConfig.enabled) {
                Bundle limespotBundle = new Bundle();
                limespotBundle.putString("TAG", "LIMESPOT");
                limespotBundle.putString(mContext.getString(R.string.type), "ACTIVTY_LOG");
                limespotBundle.putString("ID", selectedProduct.getProduct_id());
                if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(mContext.getString(R.string.tag_clever_tap_favourite_added))) {
                    limespotBundle.putString("ACTIVTY_LOG", "ItemLike");
                } else {
                    limespotBundle.putString("ACTIVTY_LOG", "ItemUnlike");
                }
                request.setData(limespotBundle);
                _handleIntegrationsRequest(request);
            }
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                    RequestHandler.class.getSimpleName());
            task.execute();
        }
    }

    public void _handleCustomCollectionWithCategoryRequest(Message request) {
        Logger.log(TAG, "CUSTOM_COLLECTION_REQUEST");
        CollectionsFetcher fetcher = new CollectionsFetcher(request.what, request.replyTo, mContext);
        fetcher.requestCollectionPage();
    }

    public void _handleSmartCollectionWithCategoryRequest(Message request) {
        Logger.log(TAG, "SMART_COLLECTION_REQUEST");
        SmartCollectionHandler handler = new SmartCollectionHandler(request.what, request.replyTo,
                mContext);
        handler.requestSmartCollections();
    }

    public ArrayList<ShoppingCartItem> getShoppingCartData() {
        ArrayList<ShoppingCartItem> arr = appDataHandler.getCartItems();
        ArrayList<ShoppingCartItem> sortedArr = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i).getProduct().getProduct_type() == null) {
                sortedArr.add(arr.get(i));
            }
        }
        return sortedArr;
    }

    public boolean sendRequest(Message request) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean returnResult = true;
        switch (request.what) {
            case 9:
                _handleCartRequest(request);
                break;
            case 2:
                _handleBannerDataRequest(request);
                break;
            case 8:
                _handleNativeLoginRequest(request);
                break;
            case 4:
                Logger.log(TAG, "ALL_CATEGORY_REQUEST");
                boolean isCategoryEnabled = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_is_category), true);
                if (isCategoryEnabled) {
                    _handleCategoryResponse(request);
                } else {
                    Message cMsg = android.os.Message.obtain(null, 4);
                    Bundle data = new Bundle();
                    data.putBoolean("REQUEST_STATUS", false);
                    cMsg.setData(data);
                    try {
                        request.replyTo.send(cMsg);
                    } catch (RemoteException e) {
                        ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                                RequestHandler.class.getSimpleName());
                    }
                }
                break;
            case 18:
                boolean isHomeEnable = sharedPref.getBoolean(mContext.getString(R.string.tag_featured_products), true);
                boolean isAllProduct = sharedPref.getBoolean(mContext.getString(R.string.tag_all_products), true);
                String featureCollectionId = sharedPref.getString(mContext.getString(R.string.tag_feature_collection_id), "");
                if (isHomeEnable && !TextUtils.isEmpty(featureCollectionId)) {

                    Bundle data = request.getData();
                    data.putBoolean(mContext.getString(R.string.tag_featured_products), isHomeEnable);

                    request.setData(data);
                    _handleHomeProductRequest(request);

                } else {
                    Message cMsg = android.os.Message.obtain(null, 18);
                    Bundle data = new Bundle();
                    data.putString(mContext.getString(R.string.status), "no_api_call");
                    data.putBoolean("REQUEST_STATUS", true);
                    data.putBoolean("products_end", true);
                    data.putParcelableArrayList(mContext.getString(R.string.product_list), new ArrayList<ProductModel>());
                    cMsg.setData(data);
                    try {
                        request.replyTo.send(cMsg);
                    } catch (RemoteException e) {
                        ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                                RequestHandler.class.getSimpleName());
                    }
                }
                returnResult = false;
                break;
            case 14:
                initLibData(request);
                break;
            case 39:
                _handleCustomCollectionWithCategoryRequest(request);
                returnResult = false;
                break;
            case 40:
                _handleSmartCollectionWithCategoryRequest(request);
                returnResult = false;
                break;
            case 12:
                _handleGetSortingListRequest(request);
                break;
            case 13:
                _handleSortedListRequest(request);
                break;
            case 31:
                _handleValidateRequest(request);
                returnResult = false;
                break;
            case 32:
                _handleConfigShippingChargeRequest(request);
                returnResult = false;
                break;
            case 22:
                _handleAddressRequest(request);
                returnResult = false;
                break;
            case 51:
                Bundle editData = request.getData();
                editData.putString("TAG", mContext.getString(R.string.tag_update));
                request.setData(editData);
                _handleAddressRequest(request);
                returnResult = false;
                break;
            case 43:
                _handlePlaceOrderRequest(request);
                returnResult = false;
                break;
            case 44:
                _handleShippingChargeRequest(request);
                returnResult = false;
                break;
            case 29:
                _handleProductTitleRequest(request);
                returnResult = false;
                break;
            case 53:
                _handleRenewSessionRequest(request);
                returnResult = false;
                break;
            case 42:
                _handleCustomerAccountRequest(request);
                break;
            case 23:
                _handleNativeLogoutRequest(request);
                break;
            case 24:
                _handlePreviewLogoutRequest(request);
                break;
            case 52:
                _handleForgetPasswordRequest(request);
                break;
            case 20:
                _handleNativeRegisterRequest(request);
                returnResult = false;
                break;
            case 10:
                boolean isFavourite = sharedPref.getBoolean(mContext.getString(R.string.tag_favourites), true);
                if (isFavourite) {
                    _handleWishListRequest(request);
                } else {
                    Message msg = Message.obtain(null, 10);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    msg.setData(bundle);
                    try {
                        request.replyTo.send(msg);
                    } catch (RemoteException e) {
                        ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                                RequestHandler.class.getSimpleName());
                        task.execute();
                    }
                }
                break;
            case 11:
                boolean isInfo = sharedPref.getBoolean(mContext.getString(R.string.tag_info), true);
                if (isInfo) {
                    _handlePagesRequest(request);
                } else {
                    Message msg = Message.obtain(null, 11);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    msg.setData(bundle);
                    try {
                        request.replyTo.send(msg);
                    } catch (RemoteException e) {
                        ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                                RequestHandler.class.getSimpleName());
                        task.execute();
                    }
                }
                break;
            case 15:
                boolean isMyAccountShown = sharedPref.getBoolean(mContext.getString(R.string.tag_my_account_show), true);
                if (isMyAccountShown) {
                    _handleMyAccountsRequest(request);
                } else {
                    Message msg = Message.obtain(null, 15);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    msg.setData(bundle);
                    try {
                        request.replyTo.send(msg);
                    } catch (RemoteException e) {
                        ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                                RequestHandler.class.getSimpleName());
                        task.execute();
                    }
                }
                break;
            case 3:
            case 7:
                break;
            case 19:
                // Not supported here: always answered with a failed status
                try {
                    Message msg = Message.obtain(null, request.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    msg.setData(bundle);
                    request.replyTo.send(msg);
                } catch (Exception e) {
                    ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                            RequestHandler.class.getSimpleName());
                }
                break;
            case 38:
                boolean hasInfo = sharedPref.getBoolean(mContext.getString(R.string.tag_more), true);
                if (hasInfo) {
                    _handlePolicyRequest(request);
                } else {
                    Message msg = Message.obtain(null, 38);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    msg.setData(bundle);
                    try {
                        request.replyTo.send(msg);
                    } catch (RemoteException e) {
                        ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                                RequestHandler.class.getSimpleName());
                        task.execute();
                    }
                }
                break;
            case 34:
                _handleConfigRequest(request);
                break;
            case 28:
                _handlePaymentSuccessRequest(request);
                returnResult = false;
                break;
            case 17:
                _handleTrackOrderRequest(request);
                break;
            case 33:
                _handleFilterRequest(request);
                break;
            case 37:
                _handleGuestLoginRequest(request);
                break;
            case 21:
                boolean isShowContacUs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_showContactUs), true);
                if (isShowContacUs) {
                    handleContactUsRequest(request);
                } else {
                    Message msg = Message.obtain(null, 21);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    msg.setData(bundle);
                    try {
                        request.replyTo.send(msg);
                    } catch (RemoteException e) {
                        ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                                RequestHandler.class.getSimpleName());
                        task.execute();
                    }
                }
                break;
            case 26:
                _handlePaymentOperationRequest(request);
                break;
            case 35:
                handleCouponRequest(request);
                break;
            case 55:
                _handleCategoryProductRequest(request);
                break;
            case 27:
                handleOrderDetailRequest(request);
                break;
            case 50:
                _handlePDPDescriptionRequest(request);
                break;
            case 48:
                _handleMyOrderRequest(request);
                break;
            case 45:
                handleGiftCardRequest(request);
                break;
            case 16:
                _handleCheckoutRequest(request);
                break;
            case 47:
                _handleCompleteCheckoutRequest(request);
                break;
            case 46:
                _handleCardDetailsRequest(request);
                break;
            case 49:
                _handleCustomerDetailsRequest(request);
                break;

            case 56:
                _handleProductIdsRequest(request);
                break;
            case 57:
                _handleQRCodeRequest(request);
                break;
            case 58:
                _handleGooglePayRequest(request);
                break;
            case 59:
                _handleIntegrationsRequest(request);
                break;
            case 60:
                _handleCurrencyRequest(request);
                break;
            case 61:
                _handleShopRequest(request);
                break;
            default:
                returnResult = false;
                break;
        }
        return returnResult;
    }


    public ArrayList<ProductModel> sortOnCreatedDate(ArrayList<ProductModel> resultList) {
        int n = resultList.size();
        for (int i = 1; i < n; ++i) {
            for (int j = 0; j < n - 1; ++j) {
                TimeZone tz = TimeZone.getTimeZone("UTC");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
                format.setTimeZone(tz);
                try {
                    if (!TextUtils.isEmpty(resultList.get(j).getPublished_at()) && !TextUtils.isEmpty(resultList.get(j + 1).getPublished_at())) {
                        Date dbDate = format.parse(resultList.get(j).getPublished_at());


                        Date cmpDate = format.parse(resultList.get(j + 1).getPublished_at());
                        int result = dbDate.compareTo(cmpDate);


                        if (result < 0) {
                            ProductModel temp = resultList.get(j);
                            resultList.set(j, resultList.get(j + 1));
                            resultList.set(j + 1, temp);

                        }
                    }
                } catch (Exception e) {
                    ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                            RequestHandler.class.getSimpleName());
                    task.execute();
                }

            }
        }
        return resultList;
    }

    public ArrayList<ProductModel> sortOnDiscount(ArrayList<ProductModel> resultList) {
        int n = 0;
        ArrayList<ProductModel> arrWithDiscount = new ArrayList<>();
        ArrayList<ProductModel> arrWithoutDiscount = new ArrayList<>();
        for (int i = 0; i < resultList.size(); i++) {
            ArrayList<Variant> variantArray = resultList.get(i).getVariantList();
            float cmp_result;
            float cmp_price = variantArray.get(0).getOriginal_price();
            float cmp_sel_price = variantArray.get(0).getPrice();
            if (cmp_price != 0) {
                cmp_result = ((cmp_price - cmp_sel_price) * 100) / cmp_price;
            } else {
                cmp_result = 0;
            }

            if (cmp_result > 0) {
                arrWithDiscount.add(resultList.get(i));
            } else {
                arrWithoutDiscount.add(resultList.get(i));
            }
        }
        n = arrWithDiscount.size();
        for (int i = 1; i < n; ++i) {
            for (int j = 0; j < n - 1; ++j) {
                ArrayList<Variant> variantArrayFirst = arrWithDiscount.get(j).getVariantList();
                ArrayList<Variant> variantArraySecond = arrWithDiscount.get(j + 1).getVariantList();
                if (variantArrayFirst == null || variantArrayFirst.size() <= 0 || variantArraySecond == null || variantArraySecond.size() <= 0) {
                    continue;
                }
                try {
                    float price = variantArrayFirst.get(0).getOriginal_price();
                    float sel_price = variantArrayFirst.get(0).getPrice();
                    float result;
                    if (price != 0) {
                        result = ((price - sel_price) * 100) / price;
                    } else {
                        result = 0;
                    }

                    float cmp_price = variantArraySecond.get(0).getOriginal_price();
                    float cmp_sel_price = variantArraySecond.get(0).getPrice();
                    float cmp_result;
                    if (cmp_price != 0) {
                        cmp_result = ((cmp_price - cmp_sel_price) * 100) / cmp_price;
                    } else {
                        cmp_result = 0;
                    }
                    if (result < cmp_result) {
                        ProductModel temp = arrWithDiscount.get(j);
                        arrWithDiscount.set(j, arrWithDiscount.get(j + 1));
                        arrWithDiscount.set(j + 1, temp);
                    }
                } catch (Exception e) {
                    ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                            RequestHandler.class.getSimpleName());
                    task.execute();
                }

            }
        }
        arrWithDiscount.addAll(arrWithoutDiscount);
        return arrWithDiscount;
    }

    public ArrayList<ProductModel> sortOnPrice(ArrayList<ProductModel> resultList, boolean isLowToHigh) {
        try {
            int n = resultList.size();
            for (int i = 1; i < n; ++i) {
                for (int j = 0; j < n - 1; ++j) {
                    ArrayList<Variant> variantArrayFirst = resultList.get(j).getVariantList();
                    ArrayList<Variant> variantArraySecond = resultList.get(j + 1).getVariantList();
                    if (variantArrayFirst == null || variantArrayFirst.size() <= 0 || variantArraySecond == null || variantArraySecond.size() <= 0) {
                        continue;
                    }
                    try {
                        float price = variantArrayFirst.get(0).getPrice();
                        float cmp_sel_price = variantArraySecond.get(0).getPrice();
                        if (isLowToHigh) {
                            if (price < cmp_sel_price) {
                                ProductModel temp = resultList.get(j);
                                resultList.set(j, resultList.get(j + 1));
                                resultList.set(j + 1, temp);
                            }

                        } else {
                            if (price > cmp_sel_price) {
                                ProductModel temp = resultList.get(j);
                                resultList.set(j, resultList.get(j + 1));
                                resultList.set(j + 1, temp);
                            }
                        }
                    } catch (Exception e) {
                        ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                                getClass().getSimpleName());
                        task.execute();
                    }

                }
            }
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "",
                    RequestHandler.class.getSimpleName());
            task.execute();
        }
        return resultList;
    }

    public RequestHandler(Context context) {
        mContext = context.getApplicationContext();
        appDataHandler = CartManager.getInstance(mContext);
    }

}
