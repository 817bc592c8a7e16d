/*
 * Observer that fills the keyword section of SearchProductNewActivity. A result with non-null
 * object4 goes to showKeywords; a result without it hides the loading bar, the keyword title and
 * the keyword list. Its disposable joins the activity's pagingHelper. On error, the no-result view
 * appears only if the captured array is empty, fed with the keyword and status no_api_call.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import ecommerce388.android.app.R;

import org.json.JSONArray;

import privaza.android.baselib.model.ConfigModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class SearchCartObserver implements Observer<ConfigModel> {
    final SearchProductNewActivity activity;
    final JSONArray array;
    final String keyword;

    SearchCartObserver(SearchProductNewActivity activity, JSONArray array, String keyword) {
        this.activity = activity;
        this.array = array;
        this.keyword = keyword;
    }

    @Override
    public void onNext(ConfigModel StableConfigModel) {
        try {
            if (StableConfigModel.object4 != null) {
                activity.showKeywords(StableConfigModel);
            } else {
                // With nothing to show, all three keyword views are hidden, so the section
                // disappears rather than staying empty.
                activity.loadingBar.setVisibility(View.GONE);
                activity.keywordTitleText.setVisibility(View.GONE);
                activity.keywordRecycler.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // If showKeywords throws, only the loading bar is hidden; the keyword views keep their
            // current visibility.
            activity.loadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Registered in pagingHelper together with the disposables of the other search observers.
        activity.pagingHelper.add(d);
    }

    @Override
    public void onError(Throwable e) {
        try {
            // A non-empty array skips error handling, so existing results stay on screen; with an
            // empty array the no-result object holds the keyword and no_api_call under the
            // string-resource keys.
            if (array.length() == 0) {
                org.json.JSONObject object = new org.json.JSONObject();
                object.put(activity.getString(R.string.keywords), keyword);
                object.put(activity.getString(R.string.status), "no_api_call");
                activity.showNoResult(object);
            }
        } catch (Exception e2) {
            // Do nothing
        }
    }

    @Override
    public void onComplete() {
    }
}
