/*
 * Receives a ConfigModel from an RxJava stream and applies it to the search screen. object1
 * becomes the integrations model, object2 is the string passed to showCategoryFragment, and
 * object3 sets the searchEnabled flag. Null slots leave the activity's current values unchanged,
 * and errors or exceptions are ignored.
 */
package ecommerce388.android.app.activities;

import io.reactivex.observers.DisposableObserver;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.IntegrationsModel;

class SearchConfigObserver2 extends DisposableObserver<ConfigModel> {
    final SearchProductNewActivity activity;

    SearchConfigObserver2(SearchProductNewActivity searchProductNewActivity) {
        this.activity = searchProductNewActivity;
    }

    public void onError(Throwable th) {
    }

    public void onComplete() {
    }

    public void onNext(ConfigModel configModel) {
        try {
            String str = "";
            if (configModel.object1 != null) {
                this.activity.integrationsModel = (IntegrationsModel) configModel.object1;
            }
            if (configModel.object2 != null) {
                str = (String) configModel.object2;
            }
            if (configModel.object3 != null) {
                this.activity.searchEnabled = (Boolean) configModel.object3;
            }
            // This runs even when object2 is null, in which case the fragment receives the empty
            // string.
            this.activity.showCategoryFragment(str);
        } catch (Exception e) {
        }
    }
}
