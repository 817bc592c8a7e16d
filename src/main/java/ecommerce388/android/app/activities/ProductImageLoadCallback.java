/*
 * Picasso callback for a ProductActivity image load that keeps everything needed to load the image
 * again. On success it hides the progress bar. On error it issues a second load of imageInfo's
 * src, resized by ImageResizer to width by height, into the same ImageView. The other fields are
 * read by ProductImageCallback2, which handles that second load's result.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import privaza.android.baselib.model.ImageInfo;

import app.drawables.ImageResizer;

class ProductImageLoadCallback implements Callback {
    final ProgressBar progressBar;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final Picasso imageLoader;
    final ImageView imageView;
    final ProductActivity activity;
    final boolean showPlaceholder;

    ProductImageLoadCallback(ProductActivity productActivity, ProgressBar progressBar, Picasso imageLoader, ImageInfo imageInfo, int width, int height, ImageView imageView, boolean showPlaceholder) {
        this.activity = productActivity;
        this.progressBar = progressBar;
        this.imageLoader = imageLoader;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.showPlaceholder = showPlaceholder;
    }

    @Override
    public void onError() {
        RequestCreator imageRequest = this.imageLoader.load(this.imageInfo.getSrc());
        imageRequest.transform(new ImageResizer(this.activity, this.width, this.height));
        // ProductImageCallback2 does not start another load, so this callback retries a failed
        // image at most once.
        imageRequest.into(this.imageView, new ProductImageCallback2(this));
    }

    @Override
    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }
}
