package ecommerce388.android.app.activities;

import io.reactivex.observers.DisposableObserver;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.IntegrationsModel;

/**
 * The search configuration: the search integration, the default-variant setting and the categories feature.
 */
class ConfigCallback extends DisposableObserver<ConfigModel> {
    final SearchProductActivity activity;

    ConfigCallback(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            String appFeatureId = "";
            if (configModel.object1 != null) {
                activity.integrations = (IntegrationsModel) configModel.object1;
            }
            if (configModel.object2 != null) {
                appFeatureId = (String) configModel.object2;
            }
            if (configModel.object3 != null) {
                activity.graphSearchEnabled = (Boolean) configModel.object3;
            }
            activity.showCategoryFragment(appFeatureId);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
