/*
 * Opens the app's store page with an ACTION_VIEW intent, applies the slide transition, and then
 * records the rating with trackAppRate.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class RateUsClickListener implements View.OnClickListener
{
    final MorePageFragment fragment;

    RateUsClickListener(MorePageFragment morePageFragment)
    {
        fragment = morePageFragment;
    }

    @Override public void onClick(View v)
    {
        CrashLogger.log("MorPg-layout_rate_us-setOnClickListener");
        // The URI is the base string from R.string.play_store_base_url followed directly by the
        // package name; no separator is added.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(fragment.getString(R.string.play_store_base_url) +
                        fragment.getActivity().getPackageName()));
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
                R.anim.shopify_left_out);
        // If no app can handle the intent, startActivity throws ActivityNotFoundException and this
        // line is not reached.
        fragment.trackAppRate();
    }
}
