/*
 * Observer for a search request: every result goes to handleSearchResponse, and categories are
 * shown as well when the query is empty. Any error shows the no-result view built from the keyword
 * with status no_api_call. Its disposable is added to pagingHelper on subscribe.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.ConfigModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class SearchCartObserverB implements Observer<ConfigModel> {
    final SearchProductNewActivity activity;
    final String keyword;
    final String query;

    SearchCartObserverB(SearchProductNewActivity activity, String query, String keyword) {
        this.activity = activity;
        this.query = query;
        this.keyword = keyword;
    }

    @Override
    public void onNext(ConfigModel stableConfigModel) {
        try {
            activity.handleSearchResponse(stableConfigModel);
            // A null or empty query also shows categories; if handleSearchResponse throws first,
            // categories are skipped and the exception is only printed.
            if (TextUtils.isEmpty(query)){
                activity.showCategories(stableConfigModel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        activity.pagingHelper.add(d);
    }

    @Override
    public void onError(Throwable e) {
        try {
            // Unlike SearchCartObserver, nothing is checked first, so every error replaces the
            // results with the no-result view.
            org.json.JSONObject object = new org.json.JSONObject();
            object.put(activity.getString(R.string.keywords), keyword);
            object.put(activity.getString(R.string.status), "no_api_call");
            activity.showNoResult(object);
        } catch (Exception e2) {
            // Do nothing
        }
    }

    @Override
    public void onComplete() {
    }
}
