/*
 * Applies home-screen content that arrived in the background when the user taps the new-updates
 * notice. The notice is hidden first. Each CartManager update flag is then handled on its own,
 * reloading products, smart banners or custom banners from cached response strings into
 * HomeFragment2's shared static lists. Each flag is cleared after its section is redrawn. Finally
 * the fragment decides whether an error screen is needed.
 */
package ecommerce388.android.app.checkout2;

import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

import app.core.CartManager;

import java.util.ArrayList;

import privaza.android.baselib.model.BannerModel;

class NewUpdatesClickListener3 implements View.OnClickListener {
    final HomeFragment2 owner;

    NewUpdatesClickListener3(HomeFragment2 homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        CrashLogger.log("HomPg-new_updates_available_click");
        owner.newUpdatesText.setVisibility(View.GONE);
        if (CartManager.newUpdatesAvailable || CartManager.newUpdatesPending) {
            String scrJson = owner.getString2(owner.getString(R.string.home_product_cached_list_json), "");
            // Stays null when nothing is cached, so displayProducts then receives an emptied
            // product list and no new data.
            ArrayList screenData = null;
            if (!TextUtils.isEmpty(scrJson)) {
                screenData = owner.productParser.parseProducts(scrJson,
                        owner.getString(R.string.source_screen_home));
            }
            CartManager.productsUpdated = false;
            // The shared list is emptied before redisplay, so only what displayProducts puts back
            // remains.
            HomeFragment2.products.clear();
            owner.displayProducts(true, screenData, "", HomeFragment2.productPageTag);
            // When no products are left after the reload, the popular section and the footer are
            // hidden.
            if (HomeFragment2.products.size() == 0) {
                owner.popularContainer.setVisibility(View.GONE);
                owner.footerText.setVisibility(View.GONE);
            }
            // Both product flags are cleared together, whichever of them started the reload.
            CartManager.newUpdatesAvailable = false;
            CartManager.newUpdatesPending = false;
        }
        if (CartManager.smartBannersUpdated) {
            String rsp = owner.getString2(owner.getString(R.string.smart_banner_response), "");
            // An empty cached response clears the banner list instead of keeping the old banners;
            // the custom-banner block below does the same.
            if (!TextUtils.isEmpty(rsp)) {
                ArrayList<BannerModel> banners = owner.productParser.parseBanners(rsp);
                HomeFragment2.smartBanners.clear();
                HomeFragment2.smartBanners.addAll(banners);
            } else {
                HomeFragment2.smartBanners.clear();
            }
            owner.updateSmartBanners(true);
            CartManager.smartBannersUpdated = false;
        }
        if (CartManager.customBannersUpdated) {
            String rsp = owner.getString2(owner.getString(R.string.custom_banner_response), "");
            if (!TextUtils.isEmpty(rsp)) {
                ArrayList<BannerModel> banners = owner.productParser.parseBanners(rsp);
                HomeFragment2.customBanners.clear();
                HomeFragment2.customBanners.addAll(banners);
            } else {
                HomeFragment2.customBanners.clear();
            }
            owner.updateCustomBanners(true);
            CartManager.customBannersUpdated = false;
        }
        owner.showErrorScreenIfRequired();
    }
}
