/*
 * Callback for the retry load started by BannerLoadCallback: it hides the progress bar either way,
 * and on a second failure it shows the no-image drawable.
 */
package com.brimevia.autoscrollviewpager.view;

import android.view.View;

import ecommerce388.android.app.R;

import com.squareup.picasso.Callback;

class BannerImageCallback implements Callback {
    final BannerLoadCallback holder;

    BannerImageCallback(BannerLoadCallback callback) {
        holder = callback;
    }

    @Override
    public void onError() {
        holder.progressBar.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        holder.progressBar.setVisibility(View.GONE);
    }
}
