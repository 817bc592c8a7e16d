package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import ecommerce388.android.app.R;

import privaza.android.baselib.model.ImageInfo;

class ProductImageLoadListener implements Callback {
    final FavoritesFragment fragment;
    final ProgressBar progressBar;
    final Picasso imageLoader;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ImageView imageView;

    ProductImageLoadListener(FavoritesFragment fragment, ProgressBar progressBar, Picasso imageLoader, ImageInfo imageInfo,
                             int width, int height, ImageView imageView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.imageLoader = imageLoader;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
