package ecommerce388.android.app.activities;

import android.net.Uri;

import com.facebook.applinks.AppLinkData;

class SplashAppLinkHandler implements AppLinkData.CompletionHandler {

    final SplashActivity activity;

    SplashAppLinkHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        if (appLinkData != null) {
            Uri targetUri = appLinkData.getTargetUri();
            if (targetUri != null && activity.getIntent() != null) {
                activity.getIntent().setData(targetUri);
            }
        }
    }
}
