package app.checkout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import app.parser.ProductModelParser;

import app.core.AppConfig;
import app.core.CartManager;
import app.core.ErrorReportTask;
import app.core.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ImageInfo;

/**
 * Loads banners and promo banners from one request and stores them in CartManager. Each section is
 * reported over the messenger, with what 2 for banners and what 3 for promos.
 */
public class BannerLoader {

    Messenger messenger = null;
    private Context context = null;
    private boolean noBanners = false;
    private boolean noPromos = false;
    private int what;
    private ProductModelParser store;
    private Utility utility;
    boolean showPromoImages = false;
    boolean showBannerImages = false;

    /**
     * Both display flags default to true when the preference has never been written. The what
     * argument is stored, but the messages built here use the fixed codes 2 and 3.
     */
    public BannerLoader(int what_,Messenger messenger_, Context context_) {
        what = what_;
        messenger = messenger_;
        context = context_;
        utility = Utility.getInstance(context);
        store = new ProductModelParser(context);
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        showPromoImages = sharedPref.getBoolean(context.getString(R.string.tag_show_promo_images_on_home),true);
        showBannerImages = sharedPref.getBoolean(context.getString(R.string.tag_show_banner_images_on_home),true);
    }

    /**
     * Builds a cold Observable, so no request is made until it is subscribed. Preview builds add
     * app=preview to the query.
     */
    public Observable<Integer> requestBanners() {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String apiurl;
        if (AppConfig.clientBasicInfo.is_preview_app()) {
            apiurl = utility.getURL(19) + "&app=preview&" + context.getString(R.string.version_liquid);
        } else {
            apiurl = utility.getURL(19) + "&" + context.getString(R.string.version_liquid);
        }
        Logger.log("Customer URL", apiurl);

        final OkHttpClient client = new OkHttpClient();

        final Request request = new Request.Builder()
                .url(apiurl)
                .get()
                .build();


        return Observable.create(new RequestSubscriber(this,client,request));
    }

    /**
     * Runs when the banner request fails. Each enabled section is loaded from collections instead.
     * Each disabled section is told not to show, with REQUEST_STATUS and SHOW both false.
     */
    public void sendFailure(){
            Logger.log("shopify", "Failed to get promo image");
            if(showBannerImages) {
                SmartCollectionHandler2 smartCollectionHandler2 = new SmartCollectionHandler2(2, messenger, context);
                smartCollectionHandler2.fetchCollections();
            }else{
                Bundle data2 = new Bundle();
                data2.putBoolean("REQUEST_STATUS", false);
                data2.putBoolean("SHOW",false);
                Message msg = Message.obtain(null, 2);
                msg.setData(data2);
                try {
                    messenger.send(msg);
                } catch (RemoteException e3) {
                    new ErrorReportTask(context, e3, AppConfig.clientBasicInfo.getApp_id(), "", BannerLoader.class.getSimpleName()).execute();
                }
            }
            if(showPromoImages) {
                CustomCollectionHandler customCollectionHandler = new CustomCollectionHandler(3, messenger, context);
                customCollectionHandler.fetchCollections();
            } else {
                Bundle data2 = new Bundle();
                data2.putBoolean("REQUEST_STATUS", false);
                data2.putBoolean("SHOW",false);
                Message msg = Message.obtain(null, 3);
                msg.setData(data2);
                try {
                    messenger.send(msg);
                } catch (RemoteException e3) {
                    new ErrorReportTask(context, e3, AppConfig.clientBasicInfo.getApp_id(), "", BannerLoader.class.getSimpleName()).execute();
                }
            }
    }

    /**
     * storeBanners must run first because it sets noBanners and noPromos. For each section the
     * emitter gets 2 or 3 when stored data is ready, otherwise -1. An empty section falls back to
     * collections, and a disabled one is told to hide. A failing send lands in the catch and ends
     * the stream with an error.
     */
    public void handleResponse(String response,ObservableEmitter<Integer> emitter) {
            try {

                storeBanners(response);

                if(showBannerImages) {
                    if (!noBanners) {
                        emitter.onNext(2);
                    } else {
                        emitter.onNext(-1);
                        SmartCollectionHandler2 smartCollectionHandler2 = new SmartCollectionHandler2(2, messenger, context);
                        smartCollectionHandler2.fetchCollections();
                    }
                }else{
                    emitter.onNext(-1);
                    Message msg = Message.obtain(null, 2);
                    Bundle data = new Bundle();
                    data.putBoolean("REQUEST_STATUS", false);
                    data.putBoolean("SHOW",false);
                    msg.setData(data);
                    messenger.send(msg);
                }

                if(showPromoImages){
                    if (!noPromos) {
                        emitter.onNext(3);
                    } else {
                        emitter.onNext(-1);
                        CustomCollectionHandler customCollectionHandler = new CustomCollectionHandler(3,messenger,context);
                        customCollectionHandler.fetchCollections();
                    }
                } else {
                    emitter.onNext(-1);
                    Message msg = Message.obtain(null, 3);
                    Bundle data = new Bundle();
                    data.putBoolean("REQUEST_STATUS", false);
                    data.putBoolean("SHOW",false);
                    msg.setData(data);
                    messenger.send(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new Throwable(""));
                new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", BannerLoader.class.getSimpleName()).execute();
            }
    }

    /**
     * The request runs on a new thread, and results are delivered on the main thread.
     */
    public void subscribeBanners(){
        requestBanners().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new ResultObserver(this));
    }

    /**
     * Both "banners" and "promo_banners" must be present, even when only one section is enabled. A
     * missing key or bad JSON marks every enabled section as empty.
     */
    private void storeBanners(String rawResponse) {
        CartManager model = CartManager.getInstance(context);
        try {
            JSONObject jsonrootObject = new JSONObject(rawResponse);
            JSONArray jsonBannerArray = jsonrootObject.getJSONArray("banners");
            JSONArray jsonPromosArray = jsonrootObject.getJSONArray("promo_banners");
            if(showBannerImages) {
                ArrayList<BannerModel> bannerList = parseBannerList(jsonBannerArray);
                if (bannerList.size() > 0) {
                    SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    // A limit of -1, the default, means no cap. With a limit of 3 and 5 parsed
                    // banners, only the first 3 are kept; with 5 or fewer, the whole list is
                    // stored. A limit of 0 stores an empty list and leaves noBanners false.
                    int banner_limit = sharedPref.getInt(context.getString(R.string.tag_banner_limit), -1);
                    int size = bannerList.size();
                    if (banner_limit == -1) {
                        model.setBanners(bannerList);
                    } else if (size > banner_limit) {
                        ArrayList<BannerModel> dummy = new ArrayList<BannerModel>();
                        for (int i = 0; i < banner_limit; i++) {
                            dummy.add(i, bannerList.get(i));
                        }
                        model.setBanners(dummy);
                    } else {
                        model.setBanners(bannerList);
                    }

                } else {
                    noBanners = true;
                }
            }
            if(showPromoImages) {
                ArrayList<BannerModel> promoList = parseBannerList(jsonPromosArray);
                if (promoList.size() > 0) {
                    SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    // Same capping rule as for banners, read from the promo limit preference.
                    int promo_limit = sharedPref.getInt(context.getString(R.string.tag_promo_limit), -1);
                    int size = promoList.size();
                    if (promo_limit == -1) {
                        model.setPromos(promoList);
                    } else if (size > promo_limit) {
                        ArrayList<BannerModel> dummy = new ArrayList<BannerModel>();
                        for (int i = 0; i < promo_limit; i++) {
                            dummy.add(i, promoList.get(i));
                        }
                        model.setPromos(dummy);
                    } else {
                        model.setPromos(promoList);
                    }
                } else {
                    noPromos = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(showPromoImages)
            noPromos = true;
            if(showBannerImages)
            noBanners = true;
        }
    }

    /**
     * Turns each JSON entry into a BannerModel with its CategoryModel. An entry is skipped when it
     * has no image, has an unknown type, or lacks a publish date on a type that needs one. A JSON
     * error stops parsing and returns the entries built so far.
     */
    private ArrayList<BannerModel> parseBannerList(JSONArray jsonProductArray) {
        ArrayList<BannerModel> resultantList = new ArrayList<BannerModel>();
        try {
            for (int i = 0; i < jsonProductArray.length(); i++) {
                CategoryModel c_model = new CategoryModel();
                JSONObject jsonobject = jsonProductArray.getJSONObject(i);
                // Null fields become empty strings, so the checks below never see null.
                String banner_id = jsonobject.isNull("id") ? "" : jsonobject.getString("id");
                String published_at = jsonobject.isNull("published_at") ? "" : jsonobject.getString("published_at");
                String banner_name = jsonobject.isNull("title") ? "" : jsonobject.getString("title");
                String banner_link = jsonobject.isNull("url") ? "" : jsonobject.getString("url");
                String banner_type = jsonobject.isNull("type") ? "" : jsonobject.getString("type");
                String banner_image = jsonobject.isNull("image") ? "" : jsonobject.getString("image");
                String sort_order = jsonobject.isNull("sort_order") ? "" : jsonobject.getString("sort_order");

                if (!TextUtils.isEmpty(banner_image)) {
                    BannerModel model = new BannerModel();

                    // Page, http and blog links all map to the webview type. Any other type leaves
                    // the type null, and the entry is dropped below.
                    if (banner_type.equalsIgnoreCase("collection_link")) {
                        model.setType_of_banner(context.getString(R.string.category));
                    } else if (banner_type.equalsIgnoreCase("product_link")) {
                        model.setType_of_banner(context.getString(R.string.product));
                    } else if (banner_type.equalsIgnoreCase("page_link")) {
                        model.setType_of_banner(context.getString(R.string.webview));
                    } else if (banner_type.equalsIgnoreCase("http_link")) {
                        model.setType_of_banner(context.getString(R.string.webview));
                    } else if(banner_type.equalsIgnoreCase("blog_link")){
                        model.setType_of_banner(context.getString(R.string.webview));
                    } else if(banner_type.equalsIgnoreCase(context.getString(R.string.all_products))){
                        model.setType_of_banner(context.getString(R.string.all_products));
                    } else if(banner_type.equalsIgnoreCase(context.getString(R.string.no_link))){
                        model.setType_of_banner(context.getString(R.string.no_link));
                    }

                    //banners without a publish date are only kept for http, blog and all-products links
                    boolean isvalid = true;
                    if(TextUtils.isEmpty(published_at)){
                        if(banner_type.equalsIgnoreCase("http_link") || banner_type.equalsIgnoreCase("blog_link")||banner_type.equalsIgnoreCase(context.getString(R.string.all_products)))
                        {
                            isvalid = true;
                        }
                        else{
                            isvalid = false;
                        }
                    }

                    if(model.getType_of_banner()!=null && isvalid) {
                        ImageInfo image_info = new ImageInfo();
                        image_info.setSrc(banner_image);
                        c_model.setImageInfo(image_info);

                        model.setImageInfo(image_info);
                        model.setBanner_id(banner_id);
                        model.setParent_id(banner_id);
                        model.setBanner_name(banner_name);
                        model.setIsAvailable(true);
                        // Position is the index in the JSON array, not in the result list, so
                        // skipped entries leave gaps.
                        model.setPosition(i);
                        model.setPublished_at(published_at);

                        // Absolute links are kept as they are. Anything else is treated as a path
                        // and prefixed with the shop URL.
                        if (banner_link.startsWith("http://") || banner_link.startsWith("https://")) {
                            model.setBanner_url(banner_link);
                        } else {
                            String tmp = utility.getShop_url() + banner_link;
                            model.setBanner_url(tmp);
                        }

                        c_model.setCategory_id(banner_id);
                        c_model.setCategory_name(banner_name);
                        c_model.setIsAvailable(true);
                        c_model.setPosition(i);
                        c_model.setPublished_at(published_at);
                        c_model.setSortOrder(sort_order);

                        // parseUrl receives the raw link, not the prefixed one.
                        store.parseUrl(c_model, banner_link);
                        model.setCategoryModel(c_model);

                        resultantList.add(model);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", BannerLoader.class.getSimpleName()).execute();
        }
        return resultantList;
    }

}
