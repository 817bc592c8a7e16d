package ecommerce388.android.app.activities;

import ecommerce388.android.app.R;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

/**
 * Receives the config for a keyword search. A config goes to the activity's handleConfig, while an
 * error becomes a JSON object with the keywords and the status no_api_call, which is passed to
 * showKeywordError.
 */
class SearchProductFallbackObserver extends DisposableObserver<ConfigModel> {
    final SearchProductActivity activity;
    final String keywords;

    SearchProductFallbackObserver(SearchProductActivity activity, String keywords) {
        this.activity = activity;
        this.keywords = keywords;
    }

    @Override
    public void onError(Throwable e) {

        try {
            // The key names are read from string resources. Any exception here is caught and not
            // reported.
            JSONObject object = new JSONObject();
            object.put(activity.getString(R.string.keywords), keywords);
            object.put(activity.getString(R.string.status), "no_api_call");
            activity.showKeywordError(object);
        } catch (Exception f) {

        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            // A handleConfig failure is printed and stops here, so onError is not called for it.
            activity.handleConfig(configModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
