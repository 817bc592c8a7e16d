package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import app.net.request.CollectionProductFetcher;
import ecommerce388.android.app.R;
import shop.cache.ShopDatabase;
import app.checkout.CategoryLoader;
import app.checkout.PaymentResultHandler;
import app.checkout.CustomerAccountParser;
import app.mapping.AppContextHolder;
import app.network.ConnectivityChecker;
import store.core.app.sdk.callback.CollectionCallback;
import store.core.app.sdk.checkout.Checkout;
import app.parser.ProductModelParser;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;

import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.AppConfig;
import app.core.AppHelper;
import org.json.JSONObject;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;

// Handles requests received from the app's messengers and replies to them.
public class RequestHandler implements Config {

    private static CartManager appDataHandler;
    private static Context mContext;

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
                fetchproductsCollection.fetchProducts(id, "", sortOrder, null, layoutModel.getOriginalLimit() + 5, new CollectionCallback<ArrayList<ProductModel>, String, Boolean>() {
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
        categoryLoadner.load().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {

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
                SharedPreferences checkoutPrefrences = mContext.getSharedPreferences(mContext.getPackageName(), 0);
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
                    parser.fetch().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Observer<Bundle>() {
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
                            SharedPreferences checkoutPrefrences = mContext.getSharedPreferences(mContext.getPackageName(), 0);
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


}
