/*
 * RxJava observer that turns a search ConfigModel into the JSON the activity expects and passes it
 * to handleSearchResponse. On error it builds a no-result JSON and calls showNoResult. On entry,
 * object3 holds a tag string and object2 a Boolean for whether more products remain.
 */
package ecommerce388.android.app.activities;

import ecommerce388.android.app.R;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class SearchResultObserver extends DisposableObserver<ConfigModel> {
    final SearchProductNewActivity activity;
    /**
     * Sent back as the keywords value on success, while query is used instead on error.
     */
    final String keyword;
    final String query;

    SearchResultObserver(SearchProductNewActivity activity, String keyword, String query) {
        this.activity = activity;
        this.keyword = keyword;
        this.query = query;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            JSONObject json = new JSONObject();
            String tag = (String) configModel.object3;
            // A null object2 throws on unboxing and is caught below, so handleSearchResponse is
            // not called.
            Boolean hasMore = (Boolean) configModel.object2;
            json.put(this.activity.getString(R.string.keywords), this.keyword);
            // products_end is the inverse of hasMore, so a true from the source becomes false
            // here.
            if (hasMore.booleanValue()) {
                json.put("products_end", false);
            } else {
                json.put("products_end", true);
            }
            json.put("TAG", tag);
            json.put("REQUEST_STATUS", true);
            // This must come after tag and hasMore are read, because the same fields are
            // overwritten here before the model is passed on.
            configModel.object2 = json;
            configModel.object3 = null;
            configModel.object4 = null;
            this.activity.handleSearchResponse(configModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            JSONObject json = new JSONObject();
            json.put(this.activity.getString(R.string.keywords), this.query);
            // The string no_api_call is stored under the status key to mark the failure.
            json.put(this.activity.getString(R.string.status), "no_api_call");
            this.activity.showNoResult(json);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onComplete() {
    }
}
