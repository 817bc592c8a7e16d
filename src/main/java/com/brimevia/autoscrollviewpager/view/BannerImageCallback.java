package com.brimevia.autoscrollviewpager.view;

import c.c.a.R;
import c.g.a.l_2;

class BannerImageCallback implements l_2 {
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
