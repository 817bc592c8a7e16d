/*
 * Opens the latest order's tracking URL in a Chrome Custom Tab styled with the app's header colour
 * and back-arrow close icon. It then records the click through the profile page's trackOrderClick.
 */
package ecommerce388.android.app.checkout2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class TrackOrderClickListener implements View.OnClickListener{
    final ProfileFragment2 page;

    TrackOrderClickListener(ProfileFragment2 page){
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        CrashLogger.log("ProPg-relative_order_track_order-setOnClickListener");
        // TextUtils.isEmpty treats null and "" alike, so an order without a tracking URL makes the
        // tap do nothing, including no analytics call.
        if (!TextUtils.isEmpty(page.latestOrder.getTrackingUrl())) {
            Uri uri = Uri.parse(page.latestOrder.getTrackingUrl());

            CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
            customTabsIntent.setToolbarColor(page.cacheManager.getHeaderBgColor());
            customTabsIntent.setShowTitle(true);
            Bitmap icon = BitmapFactory.decodeResource(page.getResources(), R.drawable.back_arrow);
            customTabsIntent.setCloseButtonIcon(icon);
            // enableUrlBarHiding lets the tab hide its URL bar while the page is scrolled.
            customTabsIntent.enableUrlBarHiding();
            CustomTabsIntent customIntent = customTabsIntent.build();
            customIntent.launchUrl(page.getActivity(), uri);
            page.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            // Tracked only after launchUrl returns, so a failure during launch skips the analytics
            // call.
            page.trackOrderClick(page.latestOrder);
        }
    }
}
