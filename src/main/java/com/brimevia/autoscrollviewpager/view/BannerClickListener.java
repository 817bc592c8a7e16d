/*
 * Click handler for a banner page: it stops auto-scrolling, then reports the banner named by the
 * page's tag to the adapter's listener.
 */
package com.brimevia.autoscrollviewpager.view;

import android.view.View;

import privaza.android.baselib.model.BannerModel;

class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;

    BannerClickListener(BannerPagerAdapter bannerPagerAdapter) {
        adapter = bannerPagerAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        adapter.pager.stopTimer();
        if (adapter.listener != null) {
            int pos = 0;
            try {
                // The tag is the real index set in instantiateItem, e.g. "2" for the third banner;
                // if parsing fails, the first banner is reported.
                pos = Integer.parseInt(v.getTag().toString());
            } catch (Exception unused) {
            }
            adapter.listener.onBannerClick(pos, (BannerModel) adapter.banners.get(pos));
        }
    }
}
