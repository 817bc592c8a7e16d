package ecommerce388.android.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ecommerce388.android.app.R;

class MarketRedirectClickListener implements View.OnClickListener {

    final SplashDialogShowListener parent;

    MarketRedirectClickListener(SplashDialogShowListener splashDialogShowListener) {
        parent = splashDialogShowListener;
    }

    @Override
    public void onClick(View v) {
        String pkg = parent.activity.getPackageName();
        try {
            // The market: scheme needs a store app; without one, ActivityNotFoundException falls
            // back to the web URL from resources.
            parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException anfe) {
            // The package name is appended directly, so the base URL must already end where the id
            // belongs.
            parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parent.activity.getString(R.string.play_store_base_url) + pkg)));
        }
    }
}
