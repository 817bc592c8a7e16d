/*
 * Receives a JSON string for the profile page's JavaScript bridge. A non-empty string is shown
 * through showWebDialog, and a stream error hides the integrations layout. Null or empty strings
 * are dropped without touching the view.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import io.reactivex.observers.DisposableObserver;

class ContentSubscriber extends DisposableObserver<String> {

    final ProfileFragment2.JavascriptBridge owner;

    ContentSubscriber(ProfileFragment2.JavascriptBridge owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable e) {
        this.owner.profileFragment.integrationsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNext(String json) {
        if (!TextUtils.isEmpty(json)) {
            this.owner.profileFragment.showWebDialog(json);
        }
    }

    @Override
    public void onComplete() {}
}
