package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import ecommerce388.android.app.R;
import shop.cache.ShopDatabase;
import app.parser.ProductModelParser;
import app.checkout.CouponRemover;
import app.checkout.RemoveGiftCardHandler;
import app.checkout.CouponHandler;
import app.checkout.GiftCardHandler;
import java.util.ArrayList;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.SortItems;

/**
 * Handles requests that the apps send to this module.
 * The data passed along with a request is packed as
 * key-value pairs in a {@link Bundle}.
 */
public class RequestHandler implements Config {

    private static Context mContext;

    private static RequestHandler requestHandler;

    private static CartManager appDataHandler;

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
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), 0);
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
            SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(), 0);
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
}
