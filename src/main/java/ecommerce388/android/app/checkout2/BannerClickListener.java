/*
 * Opens a banner on click by passing the banner, its list position and the staggered-layout tag
 * string to the home fragment's openBanner.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.BannerModel;

class BannerClickListener implements View.OnClickListener {
    final HomeFragment adapter;
    final BannerModel banner;
    final int position;

    BannerClickListener(HomeFragment adapter, BannerModel banner, int position) {
        this.adapter = adapter;
        this.banner = banner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The tag string is resolved through the fragment each time a click arrives, not stored
        // when the listener is built.
        adapter.openBanner(adapter.getString(R.string.tag_type_staggered), banner, position);
    }
}
