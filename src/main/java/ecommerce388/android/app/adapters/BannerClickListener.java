/*
 * Click handler for one banner in CategoryAdapter. It reads the banner's position from the clicked
 * view and passes the promo tag type, the banner and that position to the adapter's
 * handleBannerClick.
 */
package ecommerce388.android.app.adapters;

import android.view.View;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.BannerModel;

class BannerClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final BannerModel banner;

    BannerClickListener(CategoryAdapter categoryAdapter, BannerModel bannerModel) {
        this.adapter = categoryAdapter;
        this.banner = bannerModel;
    }

    @Override
    public void onClick(View view) {
        // The banner position is kept in the view's tag
        int position = 0;
        // If the tag is missing or is not an integer string, position stays 0.
        try {
            position = Integer.parseInt(view.getTag().toString());
        } catch (Exception e) {
        }
        this.adapter.handleBannerClick(this.adapter.context.getString(R.string.tag_type_promo), this.banner, position);
    }
}
