package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import ecommerce388.android.app.R;
import shop.cache.ShopCache;
import app.core.AppConfig;
import app.core.CartManager;
import app.core.AppHelper;
import app.core.ErrorReportTask;
import com.facebook.FacebookSdk;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;

public class RequestHandler implements Config {

    private static Context mContext;
    private static CartManager appDataHandler;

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

}
