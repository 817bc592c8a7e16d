/*
 * Fetches recommended products for one collection handle and reduces the reply to a
 * comma-separated list of product identifiers. The constructor reads the page limit from the
 * arguments Bundle. fetchRecommendations() builds the GET URL, fills in the context id from
 * preferences when it is empty, and returns an Observable backed by ProductFetchSubscriber. That
 * subscriber, and its retry observer after a 401, call parseIdentifiers, which writes the list
 * back into the same arguments Bundle and returns it.
 */
package app.renravan.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.LayoutModel;

import app.core.AppConfig;
import app.core.ErrorReportTask;

import ecommerce388.android.app.R;

import io.reactivex.Observable;

public class RecommendationLoader {
    /**
     * Package-private so that ProductFetchSubscriber can build its UserAuthenticator with this
     * context.
     */
    Context context = null;

    private Bundle arguments;
    /**
     * Set by fetchRecommendations and read again by ProductFetchRetryObserver, so a retry reuses
     * the last URL built.
     */
    String requestUrl;

    private String collectionHandle;
    private String sourceScreen;
    /**
     * The default page size; a layout model in the arguments replaces it.
     */
    private int pageLimit = 20;

    public RecommendationLoader(Context context, Bundle arguments, String collectionHandle) {
        this.context = context;
        this.arguments = arguments;
        if (arguments.containsKey(context.getString(R.string.tag_analytics_macro_source_screen)))
            sourceScreen = arguments.getString(context.getString(R.string.tag_analytics_macro_source_screen));
        else
            sourceScreen = "";
        this.collectionHandle = collectionHandle;

        // When a layout model is present, its original limit becomes the page size sent in the
        // query.
        if (arguments.containsKey("layout_model")) {
            LayoutModel layoutModel = arguments.getParcelable("layout_model");
            pageLimit = layoutModel.getOriginalLimit();
        }
    }

    public Observable<Bundle> fetchRecommendations() {
        requestUrl = AppConfig.LimespotConfig.baseUrl + collectionHandle;
        // The field list is fixed and only the limit varies; for example, a layout limit of 8
        // makes the URL end in limit=8.
        requestUrl += "?fields=Identifier,Title,Price,OriginalPrice,DisplayUrl,ImageUrl,Tags,Active&host=exampleshop&limit="+pageLimit;

        // collectionIdentifier is appended only when "ID" is present and non-empty.
        if (arguments.containsKey("ID")) {
            String referenceId = arguments.getString("ID");
            if (!TextUtils.isEmpty(referenceId))
                requestUrl += "&collectionIdentifier=" + referenceId;
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build();

        // An empty context id is filled in from preferences and written into the shared config, so
        // later requests, including activity logs and retries, see the same value. If the
        // preference is absent, the id stays empty and the header is sent empty.
        if (TextUtils.isEmpty(AppConfig.LimespotConfig.contextId)) {
            String storeName = context.getPackageName();
            SharedPreferences prefs =
                    context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
            AppConfig.LimespotConfig.contextId =
                    prefs.getString("LIMESPOTAUTHENTICATION", "");
        }

        Request request = new Request.Builder()
                .url(requestUrl)
                .get()
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Renravan-Context-ID", AppConfig.LimespotConfig.contextId)
                .build();

        return Observable.create(new ProductFetchSubscriber(this, client, request));
    }

    /**
     * Joins the Identifier of each array element with commas; for example,
     * [{"Identifier":"a"},{"Identifier":"b"}] gives "a,b". The list is stored in the arguments
     * Bundle under the id_list resource key, with REQUEST_STATUS set to true. The same Bundle is
     * then returned, so the caller's Bundle is changed in place. An empty body, an empty array, or
     * identifiers that are all empty return null. A non-array body or an element without
     * Identifier throws, is reported through ErrorReportTask, and also returns null.
     */
    public Bundle parseIdentifiers(String response) {
        try {
            String identifiers = "";
            if (!TextUtils.isEmpty(response)) {
                JSONArray product_list = new JSONArray(response);
                if (product_list.length() > 0) {
                    ProductMapper.getInstance(context);
                    for (int i = 0; i < product_list.length(); i++) {
                        JSONObject product = product_list.getJSONObject(i);
                        if (!TextUtils.isEmpty(identifiers))
                            identifiers += ",";
                        identifiers += product.getString("Identifier");
                    }
                }
            }
            if (!TextUtils.isEmpty(identifiers)) {
                this.arguments.putString(context.getString(R.string.id_list), identifiers);
                this.arguments.putBoolean("REQUEST_STATUS", true);

                return this.arguments;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", RecommendationLoader.class.getSimpleName()).execute();
        }
        return null;
    }
}
