package com.brimevia.autoscrollviewpager.view;

import ecommerce388.android.app.R;

import com.squareup.picasso.Callback;

class BannerImageCallback implements Callback {
    final BannerLoadCallback holder;

    BannerImageCallback(BannerLoadCallback callback) {
        holder = callback;
    }

    @Override
    public void onError() {
        holder.progressBar.setVisibility(8);
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(8);
    }
}
