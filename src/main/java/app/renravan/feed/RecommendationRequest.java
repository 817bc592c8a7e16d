package app.renravan.feed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;

/**
 * Describes one recommendation fetch built from a caller Bundle and endpoint path. load builds the
 * GET URL and headers and returns an Observable whose BundleSource performs the call on
 * subscription, reading the stored url again if a retry is needed. parseResponse turns the JSON
 * array body into results written back into the caller's own bundle: a comma-joined identifier
 * list for the home and PLP screens, a list of mapped ProductModel objects for every other screen.
 */
public class RecommendationRequest {


    Context context = null;
    String url;
    private Bundle bundle;
    private String path;
    private String sourceScreen;
    private int limit = 20;
    private boolean cacheEnabled;

    public RecommendationRequest(Context context, Bundle bundle, String path) {
        this.context = context;
        this.bundle = bundle;
        // A missing source screen becomes an empty string, which routes parseResponse to the
        // product-list branch.
        if (bundle.containsKey(this.context.getString(R.string.tag_analytics_macro_source_screen))) {
          sourceScreen =  bundle.getString(this.context.getString(R.string.tag_analytics_macro_source_screen));
        } else {
            sourceScreen = "";
        }
        this.path = path;
        cacheEnabled = true;

        // A layout model overrides the default limit of 20, and disabling its cache drops the
        // fallbackToPopular parameter from the URL.
        if (bundle.containsKey("layout_model")) {
            LayoutModel layoutModel = bundle.getParcelable("layout_model");
            limit = layoutModel.getOriginalLimit();
            if(layoutModel.isCache_disabled())
                cacheEnabled = false;
        }
    }

    public Observable<Bundle> load() {
        // Kept in a field because RetryRequestObserver rebuilds its request from this URL after
        // re-authentication.
        url = AppConfig.LimespotConfig.baseUrl+path;
        url += "?fields=Identifier,Title,Price,OriginalPrice,DisplayUrl,ImageUrl,Tags,Active&host=demo-store&limit="+limit;

        if(cacheEnabled)
            url = url+"&fallbackToPopular="+cacheEnabled;

        // A new client is built for each load call, with five-minute connect, write and read
        // timeouts.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .build();

        // The context ID is read from shared preferences only while the global value is empty; an
        // unstored key leaves it empty.
        if(TextUtils.isEmpty(AppConfig.LimespotConfig.contextId)) {
            AppConfig.LimespotConfig.contextId = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("LIMESPOTAUTHENTICATION","");
        }
        Request request = new Request.Builder().url(url).get()
                .addHeader("Content-Type","application/json")
                .addHeader("X-Renravan-Context-ID", AppConfig.LimespotConfig.contextId).build();

        // Nothing is sent until the Observable is subscribed, because create defers the work to
        // BundleSource.subscribe.
        return Observable.create(new BundleSource(this,okClient,request));
    }


    /**
     * Returns null for an empty body, a parse failure or a home/PLP response without identifiers;
     * otherwise it returns the caller's bundle after writing results and REQUEST_STATUS into it.
     */
    public Bundle parseResponse(String response){
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONArray jsonArray = new JSONArray(response);
                ArrayList<ProductModel> productModels = new ArrayList<>();
                String ids ="";

                if (jsonArray.length() > 0) {
                    ProductMapper productMapper = ProductMapper.getInstance(context);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject JsonData = jsonArray.getJSONObject(i);

                        // Home and PLP collect only identifiers, e.g. items A then B give "A,B".
                        if(sourceScreen.equals(context.getString(R.string.source_screen_home))
                            || sourceScreen.equals(context.getString(R.string.source_screen_plp))) {
                            if(!TextUtils.isEmpty(ids)){
                                ids = ids + ",";
                            }
                            ids = ids + JsonData.getString("Identifier");
                        }else {
                            // The screen is passed as the tag, so out-of-stock filtering follows
                            // that screen's setting and null results are dropped.
                            ProductModel productModel = productMapper.toProductModel(JsonData, sourceScreen);
                            if (productModel != null) {
                                productModels.add(productModel);
                            }
                        }
                    }
                }
                if(sourceScreen.equals(context.getString(R.string.source_screen_home))
                        || sourceScreen.equals(context.getString(R.string.source_screen_plp))) {
                    if(!TextUtils.isEmpty(ids)){
                        bundle.putString( context.getString(R.string.id_list), ids);
                        bundle.putBoolean("REQUEST_STATUS", true);
                    } else {
                        return null;
                    }
                } else {
                    // Other screens return the bundle even with no products, marked REQUEST_STATUS
                    // false, so BundleSource emits it instead of an error.
                    if (productModels.size() > 0) {
                        bundle.putParcelableArrayList(context.getString(R.string.list), productModels);
                        bundle.putBoolean("REQUEST_STATUS", true);
                    } else {
                        bundle.putBoolean("REQUEST_STATUS", false);
                    }
                }
                return bundle;
            } else {
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
            // The error is reported in the background and the method falls through to return null.
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", RecommendationRequest.class.getSimpleName()).execute();
        }

        return null;
    }
}
