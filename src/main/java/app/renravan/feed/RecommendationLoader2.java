/*
 * Fetches a list of recommended product identifiers for a feed type and turns it into one
 * comma-separated string. fetch builds a GET that asks only for the Identifier field, with a limit
 * taken from the layout model when one is given. It restores the context id from preferences if
 * needed and wraps the request in a CollectionFetchSubscriber observable. parseResponse accepts
 * either the "Popular" object shape or a bare array, and stores the joined identifiers in the
 * caller's arguments Bundle.
 */
package app.renravan.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.LayoutModel;

import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.ErrorReportTask;

public class RecommendationLoader2 {
    Context context = null;
    /**
     * Rebuilt on every fetch call from the base URL, the feed type and the current arguments.
     */
    String url;
    private Bundle arguments;
    private String sourceScreen;
    private String feedType;
    /**
     * Used when the arguments carry no layout model.
     */
    private int limit = 20;

   public RecommendationLoader2(Context context,Bundle arguments,  String feedType){
        this.context=context;
        this.arguments = arguments;
        if (arguments.containsKey(this.context.getString(R.string.tag_analytics_macro_source_screen))){
            sourceScreen = arguments.getString(this.context.getString(R.string.tag_analytics_macro_source_screen));
        }
        else{
            sourceScreen ="";
        }

        this.feedType = feedType;
        if (arguments.containsKey("layout_model")){
            LayoutModel layoutModel = arguments.getParcelable("layout_model");
            // A layout model in the arguments replaces the default of 20 with its original limit.
            limit = layoutModel.getOriginalLimit();
        }
    }

    public Observable<Bundle> fetch(){
        url = AppConfig.LimespotConfig.baseUrl +this.feedType;
        url = url+"?fields=Identifier&host=samplevendor&fallbackToPopular=true&limit="+limit;
        if (arguments.containsKey("ID")){
            String id = arguments.getString("ID");
            if (!TextUtils.isEmpty(id)){
                // Example: feedType "Popular", limit 20 and ID "abc" give baseUrl +
                // "Popular?fields=Identifier&host=samplevendor&fallbackToPopular=true&limit=20&collectionIdentifier=abc".
                url = url+"&collectionIdentifier="+id;
            }
        }

        // These timeouts are one minute, half of what the product loaders use, since only
        // identifiers are requested.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();

        // Restores the id from the preference key that parseAuthentication writes; with nothing
        // stored, the header is sent empty.
        if (TextUtils.isEmpty(AppConfig.LimespotConfig.contextId)) {

            SharedPreferences appData = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            AppConfig.LimespotConfig.contextId= appData.getString("LIMESPOTAUTHENTICATION", "");

        }

        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Renravan-Context-ID",AppConfig.LimespotConfig.contextId)
                .build();

        // CollectionFetchSubscriber receives this loader, the client and the prepared request;
        // nothing is sent until the Observable is subscribed.
        return  Observable.create(new CollectionFetchSubscriber(this, client,request));

    }
    public Bundle parseResponse(String response){
        try{
            if (!TextUtils.isEmpty(response)){
                JSONArray array ;
                // The "Popular" feed wraps its array in the object's "Items" field, while other
                // feed types return a bare array. A missing Items field throws and leads to a null
                // result.
                if (feedType.equals("Popular")){
                   JSONObject object = new JSONObject(response);
                   array = object.getJSONArray("Items");
                }else {
                    array = new JSONArray(response);
                }
                String finalReturn = "";
                if (array != null && array.length() >0) {
                    ProductMapper.getInstance(context);

                    for (int i = 0; i < array.length(); i++) {
                         // Every entry must have an Identifier; one missing value throws and
                         // discards the whole result. Two entries "a" and "b" give "a,b", because
                         // a comma is added only between entries.
                         finalReturn = finalReturn+array.getJSONObject(i).getString("Identifier");
                        if (i != array.length() -1){
                            finalReturn = finalReturn+ ",";
                        }
                    }
                }
                // Unlike the product loaders, an empty array returns null rather than a Bundle
                // with REQUEST_STATUS false.
                if (!TextUtils.isEmpty(finalReturn)){

                    arguments.putString(context.getString(R.string.id_list),finalReturn);
                    arguments.putBoolean("REQUEST_STATUS",true);
                    // The caller's own Bundle is returned, now holding the joined identifiers
                    // under the id_list key.
                    return arguments;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            new ErrorReportTask(context,ex, AppConfig.clientBasicInfo.getApp_id(),"", RecommendationLoader2.class.getSimpleName()).execute();
        }
        // Reached for an empty body, for no identifiers, or after an exception that has already
        // been reported.
        return null;
    }
}
