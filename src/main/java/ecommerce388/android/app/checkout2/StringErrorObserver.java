/*
 * Observer for a string stream that opens the text as an HTML dialog when it is non-empty and
 * hides the profile's integrations container on error; completion does nothing.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import io.reactivex.observers.DisposableObserver;

class StringErrorObserver extends DisposableObserver<String> {

    final ProfileFragment.WebBridge outer;

    StringErrorObserver(ProfileFragment.WebBridge outer) {
        this.outer = outer;
    }

    @Override
    public void onNext(String s) {
        if (!TextUtils.isEmpty(s)) {
            outer.openHtmlDialog(s);
        }
    }

    @Override
    public void onError(Throwable e) {
        outer.fragment.integrationsContainer.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {
    }

}
