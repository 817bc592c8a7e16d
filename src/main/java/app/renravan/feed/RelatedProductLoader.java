/*
 * Builds and parses the related-product request for one item. fetch assembles a GET that excludes
 * the given identifier, restores the context id from preferences when the shared config has none,
 * and returns a lazy Observable run by RecommendationOnSubscribe. parseResponse maps the JSON
 * array into ProductModel objects stored in the caller's arguments Bundle. AuthRetryObserver reads
 * the url field and this parser again when the request is repeated after re-authentication.
 */
package app.renravan.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;

import privaza.android.baselib.model.ProductModel;

import ecommerce388.android.app.R;
import app.core.AppConfig;
import app.core.ErrorReportTask;

public class RelatedProductLoader {
    Context context = null;
    private String path;
    /**
     * Set by each fetch call and read by AuthRetryObserver, so the retry requests the same page as
     * the first attempt.
     */
    String url;
    /**
     * The caller's Bundle, which parseResponse fills and returns as the same instance.
     */
    private Bundle arguments;
    private String sourceScreen;

    public RelatedProductLoader(Context context, Bundle arguments, String path){
        this.context=context;
        this.arguments = arguments;
        if (arguments.containsKey(this.context.getString(R.string.tag_analytics_macro_source_screen))){
            sourceScreen = arguments.getString(this.context.getString(R.string.tag_analytics_macro_source_screen));
        }
        else{
            // An absent source-screen key gives the mapper an empty string.
            sourceScreen ="";
        }

        this.path=path;
    }

    public Observable<Bundle> fetch(){
        url = AppConfig.LimespotConfig.baseUrl +this.path;
        url = url+"?fields=Identifier,Title,Price,OriginalPrice,DisplayUrl,ImageUrl,Tags,Active&host=samplevendor";

        if (arguments.containsKey("ID")){
            String id = arguments.getString("ID");
            if (!TextUtils.isEmpty(id)){
                // Example: path "Related" and ID "99" give a URL ending in
                // "Related?fields=...&host=samplevendor&excludedItemIdentifier=99", so that item
                // is left out of its own related list.
                url = url+"&excludedItemIdentifier="+id;
            }
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();

        // Uses the stored id written by parseAuthentication when the shared config has none; with
        // nothing stored, the header is sent empty and a 401 reply leads to authentication.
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

        // Nothing is sent until subscription, and each subscription repeats the call with the
        // header value captured above.
        return  Observable.create(new RecommendationOnSubscribe(this, client,request));

    }

    public Bundle parseResponse(String response){
        try{
            if (!TextUtils.isEmpty(response)){
                // Anything other than a JSON array throws here and ends in a null return after the
                // error is reported.
                JSONArray array = new JSONArray(response);
                ArrayList<ProductModel> finalReturn = new ArrayList<>();
                if (array.length() >0) {
                    ProductMapper parser = ProductMapper.getInstance(context);

                    for (int i = 0; i < array.length(); i++) {
                        ProductModel product = parser.toProductModel(array.getJSONObject(i),sourceScreen);
                        // Entries the mapper rejects are dropped; for example, four entries with
                        // two rejected yield two products and REQUEST_STATUS true.
                        if (product !=null){
                            finalReturn.add(product);
                        }
                    }
                }
                if (finalReturn.size() > 0){

                    arguments.putParcelableArrayList(context.getString(R.string.list),finalReturn);
                    arguments.putBoolean("REQUEST_STATUS",true);


                }else{
                    // An empty result still returns the Bundle, with REQUEST_STATUS false, so the
                    // subscriber emits it instead of an error.
                    arguments.putBoolean("REQUEST_STATUS",false);
                }
                return arguments;

            }
        }catch (Exception ex){
            ex.printStackTrace();
            new ErrorReportTask(context,ex, AppConfig.clientBasicInfo.getApp_id(),"",RelatedProductLoader.class.getSimpleName()).execute();
        }
        // A null return, for an empty body or after an exception, makes RecommendationOnSubscribe
        // signal a failure.
        return null;
    }
}
