package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import ecommerce388.android.app.R;
import app.checkout.SmartCollectionHandler;
import app.checkout.CollectionsFetcher;
import com.facebook.FacebookSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.AppConfig;
import app.core.AppHelper;
import app.core.Logger;
import org.json.JSONObject;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

public class RequestHandler implements Config {
    private final static String TAG;
    private static CartManager appDataHandler;
    private static Context mContext;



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
