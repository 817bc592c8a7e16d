/*
 * Opens a promo banner from HomeFragment, passing the promo type, the banner and a position taken
 * from the clicked view's tag.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.BannerModel;

class PromoTagClickListener implements View.OnClickListener {
    final BannerModel promo;
    final HomeFragment fragment;

    PromoTagClickListener(HomeFragment fragment, BannerModel bannerModel) {
        this.fragment = fragment;
        this.promo = bannerModel;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The position falls back to 0 when the tag is missing or not an integer: tag "3" gives 3,
        // while tag "x" or no tag gives 0.
        int position = 0;
        try {
            int position2 = Integer.parseInt(view.getTag().toString());
            position = position2;
        } catch (Exception e) {
        }
        this.fragment.openBanner(this.fragment.getString(R.string.tag_type_promo), this.promo, position);
    }
}
