/*
 * Picasso callback for a banner's first image load. On success it hides the page's progress bar.
 * On failure it loads the same URL again with an ImageResizer transform, sized to the screen width
 * and the item height, and hands that attempt to BannerImageCallback.
 */
package com.brimevia.autoscrollviewpager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ecommerce388.android.app.R;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import privaza.android.baselib.model.BannerModel;

class BannerLoadCallback implements Callback {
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
        RequestCreator load = adapter.imageLoader.load(banner.getBanner_url());
        load.transform(new app.drawables.ImageResizer(adapter.context, width, (int) adapter.context.getResources().getDimension(R.dimen.home_page_item_height)));
        // Passing this lets the second callback reach the same progress bar and image view; that
        // callback never retries, so each page tries to load at most twice.
        load.into(imageView, new BannerImageCallback(this));
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
