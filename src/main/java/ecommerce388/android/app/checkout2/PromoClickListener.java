/*
 * Opens a promo banner through HomeFragment.openBanner with the promo type tag. The position is
 * the clicked view's tag parsed as an integer: tag "3" gives 3, while a null or non-numeric tag
 * such as "x" leaves 0.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.BannerModel;

/**
 * Click listener for promo banner image.
 */
class PromoClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final BannerModel promo;
    PromoClickListener(HomeFragment f, BannerModel m) { fragment = f; promo = m; }
    @Override
    public void onClick(View v) {
        int position = 0;
        try {
            position = Integer.parseInt(v.getTag().toString());
        } catch (Exception e) {
        }
        fragment.openBanner(fragment.getString(R.string.tag_type_promo), promo, position);
    }
}
