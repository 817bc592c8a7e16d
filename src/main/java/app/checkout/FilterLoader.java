/*
 * Fetches filter definitions, optionally for one category, from the API base URL held by
 * AppHelper, and turns the JSON reply into FilterModel objects. fetchFilters builds a multipart
 * POST, puts several parameters in both the query string and the form body, and adds
 * identification headers. It sends nothing itself: it wraps the client and request in an
 * Observable through FilterSubscriber. parseFilters keeps only visible filters, generating price
 * ranges for the price filter and reading listed items for every other filter.
 */
package app.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Messenger;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.FilterValueModel;

import ecommerce388.android.app.R;

import app.core.AppConfig;
import app.core.AppHelper;
import app.core.ErrorReportTask;

import io.reactivex.Observable;

public class FilterLoader {

    private Messenger messenger = null;

    private Context context = null;

    private JSONObject json;

    private CategoryModel category;

    /**
     * When non-empty it is sent as filters with the filter's id as get_for, so filter may be null
     * only when this is empty.
     */
    private String filterIds;

    private FilterModel filter;

    /**
     * Supplies the API base URL and the price formatting used in range labels.
     */
    private AppHelper appConfig;

    public FilterLoader(Messenger messenger, Context context, JSONObject json, CategoryModel category,
                        String filterIds, FilterModel filter) {
        this.json = json;
        this.messenger = messenger;
        this.context = context;
        this.category = category;
        this.filterIds = filterIds;
        this.filter = filter;
        this.appConfig = AppHelper.getInstance(this.context.getApplicationContext());
    }

    public Observable<ArrayList<FilterModel>> fetchFilters() {
        String api_key = "";
        String app_id = "";
        // On failure api_key keeps whatever was read and app_id is empty: a missing api_key leaves
        // both empty, a missing app_id keeps api_key.
        try {
            api_key = this.json.getString("api_key");
            app_id = this.json.getString("app_id");
        } catch (Exception e) {
            app_id = "";
        }

        MultipartBody.Builder postData = new MultipartBody.Builder();
        postData.setType(MultipartBody.FORM)
                .addFormDataPart("do", "get_filters")
                .addFormDataPart("app_key", AppConfig.clientBasicInfo.getApp_key());
        if (!TextUtils.isEmpty(filterIds)) {
            postData.addFormDataPart("filters", filterIds)
                    .addFormDataPart("get_for", filter.getId());
        }

        String request_uri = appConfig.getApiBaseUrl(this.context);
        // With no base URL the empty string is passed to request.url below, and the collection and
        // preview parameters are skipped, even in the body.
        if (!TextUtils.isEmpty(request_uri)) {
            request_uri = request_uri + "filters?do=get_filters&app_key=" + AppConfig.clientBasicInfo.getApp_key();
            if (category != null && !TextUtils.isEmpty(category.getCategory_id())) {
                request_uri = request_uri + "&collection_id=" + category.getCategory_id();
                postData.addFormDataPart("collection_id", category.getCategory_id());
            }
            // Preview apps send the preview code stored in the package-named SharedPreferences, in
            // both query and body; an empty code adds nothing.
            if (AppConfig.clientBasicInfo.is_preview_app()){
                //preview key
                SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),
                        Activity.MODE_PRIVATE);
                String previewCode = prefs.getString(context.getString(
                        R.string.preview_activity_preview_code), "");
                if (!TextUtils.isEmpty(previewCode)){
                    request_uri = request_uri + "&code=" + previewCode;
                    postData.addFormDataPart("code", previewCode);
                }
            }
        }

        MultipartBody formBody = postData.build();

        // A new client with one-minute connect, write and read timeouts is built on each call.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();

        Request.Builder request = new Request.Builder();
        request.addHeader("Api-Key", api_key).
                addHeader("App-Id", app_id).
                addHeader("Version-No", String.valueOf(1)).
                addHeader("Platform", "ANDROID").
                addHeader("Code-Version", "51");
        // App-Language is sent only when multi-language is on and a language has been selected.
        if (AppConfig.DebugConfig.multiLanguageEnabled && AppConfig.clientBasicInfo.getSelectedLanguage() != null){
            request.addHeader("App-Language", AppConfig.clientBasicInfo.getSelectedLanguage().getCountry_code());
        }
        request.url(request_uri)
                .post(formBody);

        // The request is fully built here; FilterSubscriber receives this loader, the client and
        // the request builder.
        return Observable.create(new FilterSubscriber(this, client, request));
    }

    /**
     * Walks result.filters, an object keyed per filter, in key iteration order and returns the
     * collected models; an error outside the per-filter try is reported and ends the walk,
     * returning whatever was collected, possibly an empty list.
     */
    final ArrayList<FilterModel> parseFilters(JSONObject result) {
        ArrayList<FilterModel> filterModelList = new ArrayList<>();
        try {
            JSONObject filters = result.getJSONObject("filters");
            Iterator<String> keys = filters.keys();
            while (keys.hasNext()) {
                JSONObject filter = filters.getJSONObject(keys.next());
                // A filter missing show, key or label throws before the inner try, which ends the
                // whole parse rather than skipping just this filter.
                if (!filter.getBoolean("show")){
                    continue;
                }
                FilterModel filterModel = new FilterModel();
                filterModel.setId(filter.getString("key"));
                filterModel.setName(filter.getString("label"));
                if (filter.has("select_type")){
                    filterModel.setType(filter.getString("select_type"));
                }
                // display_type defaults to list; only swatch changes anything below, by storing
                // swatch_color as the display view.
                String display_type = "list";
                if (filter.has("display_type")){
                    display_type = filter.getString("display_type");
                }
                try {
                    String filter_key = filter.getString("key");
                    ArrayList<FilterValueModel> values = new ArrayList<>();
                    ArrayList<FilterValueModel> values_selected = new ArrayList<>();

                    // app_product_price is the one key whose values are generated from min and
                    // max; every other filter reads its items object.
                    if (!filter_key.equals("app_product_price")){
                        JSONObject items = filter.getJSONObject("items");
                        Iterator<String> i_keys = items.keys();
                        while (i_keys.hasNext()) {
                            JSONObject item = items.getJSONObject(i_keys.next());
                            // Hidden items are dropped entirely, so positions count only visible
                            // items.
                            if (item.getBoolean("show")) {
                                FilterValueModel valueModel = new FilterValueModel();
                                valueModel.setId(item.getString("key"));
                                valueModel.setLabel(item.getString("label"));
                                valueModel.setValue(item.getString("value"));
                                if (display_type.equals("swatch") && item.has("swatch_color")){
                                    valueModel.setDisplay_view(item.getString("swatch_color"));
                                }
                                boolean is_enabled = true;
                                if (item.has("is_enabled")){
                                    is_enabled = item.getBoolean("is_enabled");
                                }
                                valueModel.setIs_enabled(is_enabled);
                                // A disabled item is never selected even if is_selected is true,
                                // and setRequired is called only when an enabled item has
                                // is_selected.
                                boolean is_selected = false;
                                if (is_enabled){
                                    if (item.has("is_selected")){
                                        is_selected = item.getBoolean("is_selected");
                                        valueModel.setRequired(is_selected);
                                    }
                                }
                                // mapping is copied as key to a list of string ids; a value that
                                // is not an array throws and drops the whole filter.
                                if (item.has("mapping")){
                                    JSONObject mapping = item.getJSONObject("mapping");
                                    Iterator<String> mapping_keys = mapping.keys();
                                    HashMap<String, ArrayList<String>> mapping_hashmap = new HashMap<>();
                                    while (mapping_keys.hasNext()){
                                        String mapping_key = mapping_keys.next();
                                        JSONArray ids = mapping.getJSONArray(mapping_key);
                                        ArrayList<String> ids_list = new ArrayList<>();
                                        for (int k = 0; k < ids.length(); k++) {
                                            ids_list.add(ids.getString(k));
                                        }
                                        mapping_hashmap.put(mapping_key, ids_list);
                                    }
                                    valueModel.setMapping(mapping_hashmap);
                                }
                                // Position is the index in values, so visible items get 0, 1, 2 in
                                // order.
                                valueModel.setPosition(values.size());
                                if (is_selected){
                                    values_selected.add(valueModel);
                                }
                                values.add(valueModel);
                            }
                        }
                    }else {
                        // split the price span into range_count ranges of equal, rounded-up width
                        double min = Double.parseDouble(filter.getString("min_price"));
                        double max = Double.parseDouble(filter.getString("max_price"));
                        if (max > min){
                            int ranges = filter.getInt("range_count");
                            // For min 10, max 95 and range_count 4: d = 21.25, valueGap = 22,
                            // giving 10–32, 32–54, 54–76, 76–98, so the last range can pass max; a
                            // range_count of 0 gives an infinite gap but no iterations.
                            double d = (max - min) / ranges;
                            double valueGap = Math.ceil(d);
                            double range_min = min;
                            double range_max = range_min + valueGap;
                            for (int j = 0; j < ranges; j++) {
                                FilterValueModel valueModel = new FilterValueModel();
                                valueModel.setId(filter_key);
                                valueModel.setLabel(appConfig.formatPrice(String.valueOf(range_min)) + " " +
                                        context.getString(R.string.to_label) + " " + appConfig.formatPrice(String.valueOf(range_max)));
                                // Each range uses the filter key as its id, and its value is the
                                // two doubles joined by two underscores, e.g. 10.0__32.0.
                                valueModel.setValue(range_min + "__" + range_max);
                                valueModel.setIs_enabled(true);
                                valueModel.setPosition(values.size());
                                values.add(valueModel);
                                range_min = range_max;
                                range_max += valueGap;
                            }
                        }
                    }
                    // Filters with no values, including price filters with max <= min, are left
                    // out; price ranges are never marked selected.
                    if (values.size() > 0){
                        filterModel.setSelectedValues(values_selected);
                        filterModel.setValues_selected_count(values_selected.size());
                        filterModel.setValues(values);
                        filterModelList.add(filterModel);
                    }
                }catch (Exception e){
                    // A bad item, mapping or price field drops only this filter; parsing continues
                    // with the next one.
                    continue;
                }
            }

        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", FilterLoader.class.getSimpleName());
        }
        return filterModelList;
    }

}
