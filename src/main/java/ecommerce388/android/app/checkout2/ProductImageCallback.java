package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce388.android.app.R;

import app.drawables.ImageResizer;

import privaza.android.baselib.model.ImageInfo;

/**
 * Hides the progress bar of a product image; when the load fails it is tried once more, resized,
 * then the placeholder is shown.
 */
class ProductImageCallback implements Callback {
    final HomeFragment2 fragment;
    final ProgressBar progressBar;
    final Picasso imageLoader;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ImageView imageView;

    ProductImageCallback(HomeFragment2 fragment, ProgressBar progressBar, Picasso imageLoader, ImageInfo imageInfo, int width, int height, ImageView imageView) {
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
        if (fragment.isAdded()) {
            RequestCreator request = imageLoader.load(imageInfo.getSrc());
            request.transform(new ImageResizer(fragment.activity, width, height));
            request.error(R.drawable.icon_product_no_image);
            request.into(imageView);
        }
    }
}
