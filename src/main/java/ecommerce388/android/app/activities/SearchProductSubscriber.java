/*
 * Rx observer for a product search request. On success, it turns the ConfigModel's boolean into a
 * products_end flag, packs it with the search text and a tag into JSON, stores that JSON back in
 * object2 and passes the model to handleConfig. On error, it reports the keywords with status
 * "no_api_call" to showKeywordError, swallowing any exception.
 */
package ecommerce388.android.app.activities;

import ecommerce388.android.app.R;

import io.reactivex.observers.DisposableObserver;

import org.json.JSONObject;

import privaza.android.baselib.model.ConfigModel;

class SearchProductSubscriber extends DisposableObserver<ConfigModel> {
    final SearchProductActivity activity;
    final String keywords;
    final String searchText;

    /**
     * The first string becomes searchText and the second becomes keywords; onNext reports
     * searchText while onError reports keywords.
     */
    SearchProductSubscriber(SearchProductActivity searchproductactivity, String s, String s1) {
        activity = searchproductactivity;
        searchText = s;
        keywords = s1;
    }

    @Override
    public void onComplete() {
    }

    @Override 
    public void onError(Throwable throwable) {
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put(activity.getString(R.string.keywords), keywords);
            jsonobject.put(activity.getString(R.string.status), "no_api_call");
            activity.showKeywordError(jsonobject);
        }
        catch(Exception exception) { }
    }

    @Override
    public void onNext(ConfigModel configmodel) {
        try {
            JSONObject jsonobject = new JSONObject();
            String s = (String)configmodel.object3;
            Boolean boolean1 = (Boolean)configmodel.object2;
            jsonobject.put(activity.getString(R.string.keywords), searchText);
            // Example: object2 true gives products_end false, and false gives true; a null object2
            // throws on unboxing and only prints a stack trace.
            if(!boolean1.booleanValue()) {
                jsonobject.put("products_end", true);
            } else {
                jsonobject.put("products_end", false);
            }
            jsonobject.put("TAG", s);
            jsonobject.put("REQUEST_STATUS", true);
            // object2 changes type here from Boolean to JSONObject, so handleConfig receives the
            // JSON rather than the flag.
            configmodel.object2 = jsonobject;
            activity.handleConfig(configmodel);
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
