package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import ecommerce388.android.app.R;
import shop.cache.ShopDatabase;
import app.parser.ProductModelParser;
import storelib.android.core.shopify.callback.CollectionCallback;
import storelib.android.core.shopify.callback.ProductListCallback;
import app.net.request.CollectionProductFetcher;
import app.net.request.ProductListFetcher;
import app.product.detail.ProductListLoader;
import app.mapping.AppContextHolder;
import app.checkout.CartCheckout;
import app.checkout.CheckoutHandler;
import app.checkout.PoliciesHandler;
import app.checkout.ProductFilterTask;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.FilterValueModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;

public class RequestHandler implements Config {

    private static Context mContext;
    private static CartManager appDataHandler;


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



}
