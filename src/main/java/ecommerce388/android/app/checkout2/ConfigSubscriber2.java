/*
 * Takes a configuration model for the profile fragment. If the fragment is still attached, it
 * stores the model's integration list and redraws it, then refreshes the fragment's state;
 * completion and errors are ignored.
 */
package ecommerce388.android.app.checkout2;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import privaza.android.baselib.model.ConfigModel;

class ConfigSubscriber2 extends DisposableObserver<ConfigModel> {
    final ProfileFragment fragment;

    ConfigSubscriber2(ProfileFragment profilefragment) {
        fragment = profilefragment;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onNext(ConfigModel configmodel) {
        try {
            // isAdded skips fragments detached since the subscription began; refreshState runs
            // even when object1 is null.
            if (fragment.isAdded()) {
                if (configmodel.object1 != null) {
                    fragment.integrations = (ArrayList) configmodel.object1;
                    fragment.renderIntegrations();
                }
                fragment.refreshState();
            }
        } catch (Exception exception) {
        }
    }
}
