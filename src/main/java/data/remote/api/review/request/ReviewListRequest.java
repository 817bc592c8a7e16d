package data.remote.api.review.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AppConfig;
import app.core.Logger;

import privaza.android.baselib.model.integrations.DataPassingModel;
import privaza.android.baselib.model.integrations.ReviewlistModel;

/**
 * Loads one page of a product's reviews from the review provider configured for the product page
 * (pdp integrations "reviews" base_url).
 */
public class ReviewListRequest implements Callable<DataPassingModel> {

    private static final String TAG = "ReviewListRequest";

    private final String productId;
    private final int page;
    private final int limit;
    private final Context context;
    private final String type;

    public ReviewListRequest(String productId, int page, int limit, Context context, String type) {
        this.productId = productId;
        this.page = page;
        this.limit = limit;
        this.context = context;
        this.type = type;
    }

    public Observable<DataPassingModel> getObservable() {
        return Observable.fromCallable(this);
    }

    @Override
    public DataPassingModel call() throws Exception {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String baseUrl = preferences.getString(AppConfig.ReviewKeys.BASE_URL, "");
        if (TextUtils.isEmpty(baseUrl)) {
            throw new Exception("no review provider");
        }
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter("product_id", productId)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(limit));
        if (!TextUtils.isEmpty(type)) {
            builder.appendQueryParameter("type", type);
        }
        String url = builder.build().toString();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
        Request request = new Request.Builder().url(url).get().build();
        Logger.log(TAG, "reviews " + url);
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("reviews failed: " + response.code());
            }
            JSONObject json = new JSONObject(response.body().string());
            DataPassingModel model = new DataPassingModel();
            model.setTotalreview(json.optInt("totalreview"));
            model.setAvgreview(json.optInt("avgreview"));
            model.setPagebumber(json.optInt("page", page));
            ArrayList<ReviewlistModel> reviews = new ArrayList<>();
            JSONArray array = json.optJSONArray("reviews");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject review = array.getJSONObject(i);
                    reviews.add(new ReviewlistModel(review.optString("display_name"), review.optInt("score"),
                            review.optString("title"), review.optString("content")));
                }
            }
            model.setReviewlistModels(reviews);
            model.setIs_end(json.optBoolean("is_end", reviews.size() < limit));
            return model;
        }
    }
}
