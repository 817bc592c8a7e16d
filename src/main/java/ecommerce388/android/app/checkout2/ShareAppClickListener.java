/*
 * Shares the app as plain text through a chooser. The message is the fragment's shareApp text and
 * a blank line, followed by one of two links. With client info present and deep linking enabled,
 * the link is the deep-link host. Otherwise it is the store base URL followed by the package name.
 * The share is recorded with trackAppShare after the chooser starts.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import app.core.AppConfig;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class ShareAppClickListener implements View.OnClickListener
{
    final MorePageFragment fragment;

    ShareAppClickListener(MorePageFragment morePageFragment)
    {
        fragment = morePageFragment;
    }

    @Override public void onClick(View v)
    {
        CrashLogger.log("MorPg-layout_share_app-setOnClickListener");
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null clientBasicInfo fails this check, so the store link is used.
        if (AppConfig.clientBasicInfo != null &&
                AppConfig.clientBasicInfo.is_deep_linking_enable())
            intent.putExtra(android.content.Intent.EXTRA_TEXT,
                    fragment.shareApp + "\n\n" +
                            fragment.getString(R.string.deep_link_host));
        else
            intent.putExtra(android.content.Intent.EXTRA_TEXT,
                    fragment.shareApp + "\n\n" +
                            fragment.getString(R.string.play_store_base_url) +
                            fragment.getActivity().getPackageName());

        // createChooser always shows the app picker, even when the user has set a default app for
        // ACTION_SEND.
        fragment.startActivity(Intent.createChooser(intent, "Share with"));
        fragment.trackAppShare();
    }
}
