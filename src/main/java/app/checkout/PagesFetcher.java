package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.Utility;

import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the shop's pages and returns the published ones, as a JSON string, inside a Bundle.
 */
public class PagesFetcher {

    private Context context = null;
    private Utility utility;

    public PagesFetcher(Context context) {
        this.context = context;
        utility = Utility.getInstance(this.context);
    }

    /**
     * Method is to extract pages from response. If the page has been published then it is considered a valid page.
     */
    private String extractPages(String rawResponse) {

        try {
            JSONObject jsonrootObject = new JSONObject(rawResponse);
            if (jsonrootObject.has("pages")) {
                JSONArray pagesArray = jsonrootObject.getJSONArray("pages");

                JSONArray validPagesArray = new JSONArray();

                // A page is kept only if published_at is present and not null. JSONArray.put keeps
                // the same object, so the URL rewrite below also shows in the kept copy.
                for (int i = 0; i < pagesArray.length(); i++) {
                    if (!pagesArray.getJSONObject(i).isNull("published_at")) {
                        validPagesArray.put(pagesArray.getJSONObject(i));
                    }
                    if(pagesArray.getJSONObject(i).has("url") && !pagesArray.getJSONObject(i).isNull("url")){
                        String url = pagesArray.getJSONObject(i).getString("url");
                        if(url.startsWith("/")){
                            url = utility.getShop_url()+url;
                            if(!url.contains("http"))
                            url = "http://"+url;
                            pagesArray.getJSONObject(i).put("url",url);
                        }
                    }
                }
                // With no published pages this returns "[]", which buildBundle still reports as
                // success. Null is returned only when "pages" is missing or parsing fails.
                return validPagesArray.toString();
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", PagesFetcher.class.getSimpleName());
        }
        return null;
    }

    /**
     * Method for making web request for getting pages.
     * @return return observable of type bundle
     */
    public Observable<Bundle> requestPages() {
        // The key and token are appended to the URL, but only the base URL is logged.
        String apiurl = utility.getURL(20) + utility.getApp_api_key() + ":" + utility.getApp_token();
        Logger.log("Customer URL", utility.getURL(20));
        final OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(apiurl)
                .get()
                .build();
        return Observable.create(new BundleRequestSubscriber2(this,client,request));
    }

    /**
     * Method for parsing pages web response into a bundle.
     * @param rawResponse raw web response of pages
     * @return Bundle instance
     * @see Bundle
     */
    public Bundle buildBundle(String rawResponse){
        try {

            // An empty response gives null, which the subscriber turns into an error.
            if (!TextUtils.isEmpty(rawResponse)) {
                Bundle data = new Bundle();
                String pages = extractPages(rawResponse);
                if (!TextUtils.isEmpty(pages)) {
                    data.putBoolean("REQUEST_STATUS", true);
                    data.putString("TAG", pages);
                } else {
                    data.putBoolean("REQUEST_STATUS", false);
                }

                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", PagesFetcher.class.getSimpleName()).execute();
        }
        return null;
    }

}
