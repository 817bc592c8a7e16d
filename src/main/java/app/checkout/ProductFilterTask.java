/*
 * Builds a multipart POST that applies filters and sorting to a collection's product listing, and
 * parses the JSON reply into a Bundle for the UI. loadProducts() reads credentials from the
 * settings object, assembles the URL and form body, and wraps the request in an Observable through
 * BundleRequestSubscriber. That subscriber is given this task so it can call parseProducts on the
 * response. parseProducts turns the "products.data" array into ProductModel objects and adds
 * paging and out-of-stock display flags.
 */
package app.checkout;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import app.parser.ProductModelParser;

import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.ProductModel;

/**
 * Loads the products of a collection with the applied filters.
 */

public class ProductFilterTask {

    private Context context = null;
    private String page;
    private String collectionId;
    private String sortBy;
    private String filters;
    private JSONObject settings;
    private AppHelper baseUrlProvider;

    public ProductFilterTask(Context context, JSONObject settings, String collectionId, String page, String sortBy, String filters) {
        this.settings = settings;
        this.context = context;
        this.page = page;
        this.sortBy = sortBy;
        this.collectionId = collectionId;
        this.filters = filters;
        baseUrlProvider = AppHelper.getInstance(context);
    }

    public Observable<Bundle> loadProducts() {
        // Empty defaults keep headers and form fields non-null; if api_key is missing, getString
        // throws before app_id is read, so both stay empty.
        String api_key = "";
        String app_id = "";
        String code = "";
        try {
            api_key = settings.getString("api_key");
            app_id = settings.getString("app_id");
        } catch (Exception e) {

        }

        String baseURL = baseUrlProvider.getApiBaseUrl(context);
        // When the base URL is empty the request URL stays empty as well, and no query string or
        // preview code is appended.
        String url = baseURL;
        if (!TextUtils.isEmpty(baseURL)) {
            url = baseURL + "filters?do=apply_filters&app_key=" + AppConfig.clientBasicInfo.getApp_key();

            // Preview builds add the stored preview code to the query string; the same code, or an
            // empty string otherwise, is also sent as a form field below.
            if (AppConfig.clientBasicInfo.is_preview_app()) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                code = sharedPreferences.getString(context.getString(R.string.preview_activity_preview_code), "");
                if (!TextUtils.isEmpty(code)) {
                    url += "&code=" + code;
                }
            }
        }

        // A null or empty page falls back to "1", so the first request always asks for page one.
        if (TextUtils.isEmpty(page)) {
            page = "1";
        }

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sort_by", sortBy)
                .addFormDataPart("filters", filters)
                .addFormDataPart("page", page)
                .addFormDataPart("do", "apply_filters")
                .addFormDataPart("app_key", AppConfig.clientBasicInfo.getApp_key())
                .addFormDataPart("code", code)
                .build();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Api-Key", api_key)
                .addHeader("App-Id", app_id)
                .addHeader("Version-No", String.valueOf(1))
                .addHeader("Platform", "ANDROID")
                .addHeader("Code-Version", "51")
                .build();

        // Only the request is prepared here; nothing is sent until the returned Observable is
        // subscribed.
        return Observable.create(new BundleRequestSubscriber(this, client, request));
    }

    final Bundle parseProducts(JSONObject resp) {
        try {
            JSONObject responseObject = resp.getJSONObject("products");
            JSONArray responseArray = responseObject.getJSONArray("data");

            Bundle bundle = new Bundle();

            ProductModelParser productModelParser = new ProductModelParser(context);

            Gson gson = new Gson();

            ArrayList<ProductModel> products = new ArrayList<>();

            // Products the parser returns as null are dropped, and each kept product stores its
            // own Gson serialization through setJsonObject.
            if (responseArray != null && responseArray.length() > 0) {

                int length = responseArray.length();

                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = responseArray.getJSONObject(i);

                    ProductModel product = productModelParser.parse(jsonObject, collectionId);
                    if (product != null) {
                        product.setJsonObject(gson.toJson(product));

                        products.add(product);
                    }
                }
            }
            // products_end is the inverse of has_next: has_next false gives products_end true,
            // which tells the caller there are no more pages.
            if (!responseObject.getBoolean("has_next")) {
                bundle.putBoolean("products_end", true);
            } else {
                bundle.putBoolean("products_end", false);
            }

            Utility utility = Utility.getInstance(context);

            boolean show_outof_stock_products = utility.showOutOfStockProducts(context.getString(R.string.show_out_of_stock_products_plp));

            final String key_show_out_of_stock_products = context.getString(R.string.json_key_show_out_of_stock_products);

            bundle.putBoolean(key_show_out_of_stock_products, show_outof_stock_products);

            bundle.putParcelableArrayList(context.getResources().getString(R.string.product_list), products);

            // TAG carries the response's next_page value, which the caller can use as the page for
            // the following request.
            bundle.putString("TAG", responseObject.getString("next_page"));
            bundle.putBoolean("REQUEST_STATUS", true);
            return bundle;

        } catch (Exception e) {
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", ProductFilterTask.class.getSimpleName());
        }

        // Reached after any parsing failure, such as a missing "products" object or "has_next"
        // key, so callers must handle a null Bundle.
        return null;
    }


}
