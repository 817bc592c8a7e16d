package com.brimevia.autoscrollviewpager.view;

import android.widget.ImageView;
import android.widget.ProgressBar;

import c.c.a.R;
import c.g.a.J;
import c.g.a.l_2;

import privaza.android.baselib.model.BannerModel;

class BannerLoadCallback implements l_2 {
    final BannerPagerAdapter adapter;
    final BannerModel banner;
    final ImageView imageView;
    final ProgressBar progressBar;
    final int width;

    BannerLoadCallback(BannerPagerAdapter bannerPagerAdapter, ProgressBar progressBar, BannerModel bannerModel, int width, ImageView imageView) {
        adapter = bannerPagerAdapter;
        this.progressBar = progressBar;
        banner = bannerModel;
        this.width = width;
        this.imageView = imageView;
    }

    // Retries the load once more with an extra transformation.
    @Override
    public void onError() {
        J load = adapter.imageLoader.a(banner.getBanner_url());
        load.a(new m.a.a.a_2(adapter.context, width, (int) adapter.context.getResources().getDimension(R.dimen.home_page_item_height)));
        load.a(imageView, new BannerImageCallback(this));
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(8);
    }
}
