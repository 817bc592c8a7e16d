/*
 * Receives config models and, when object1 is present, parses it as a JSON string and passes it to
 * the fragment's initIntegrations. Parse or cast failures are swallowed, and errors and completion
 * are ignored, so a bad payload leaves the integrations untouched.
 */
package ecommerce388.android.app.checkout2;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;

import privaza.android.baselib.model.ConfigModel;

class ConfigJsonObserver extends DisposableObserver<ConfigModel> {
    final MorePageFragment fragment;

    ConfigJsonObserver(MorePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            if (configModel.object1 != null) {
                this.fragment.initIntegrations(new JSONObject((String) configModel.object1));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onComplete() {
    }
}
