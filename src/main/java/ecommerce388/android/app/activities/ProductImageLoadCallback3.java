/*
 * Watches the first attempt to load a product image into the details pager. Success hides the
 * progress bar. Failure loads the same URL again through the adapter's image loader with an
 * ImageResizer sized to the stored width and height. It then hands over to
 * ProductImageFallbackListener, which reads this object's progress bar and image view.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

        class ProductImageLoadCallback3 implements Callback {
        final ProductDetailsActivity.ImagePagerAdapter imageLoadCallback;
        final ProgressBar progressBar;
        final String imageUrl;
        /**
         * Target size given to ImageResizer on the retry, in whatever units the adapter supplied.
         */
        final int width;
        final int height;
        final ImageView imageView;
            ProductImageLoadCallback3(ProductDetailsActivity.ImagePagerAdapter imageLoadCallback, ProgressBar progressBar, String imageUrl, int width, int height, ImageView imageView) {
                this.imageLoadCallback = imageLoadCallback;
                this.progressBar = progressBar;
                this.imageUrl = imageUrl;
                this.width = width;
                this.height = height;
                this.imageView = imageView;
            }

            @Override
            public void onSuccess() {
                this.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // retry the image with a transformation, falling back to the placeholder on failure
                RequestCreator imageRequest = this.imageLoadCallback.imageLoader.load(this.imageUrl);
                imageRequest.transform(new app.drawables.ImageResizer(this.imageLoadCallback.context, this.width, this.height));
                // Passing this object lets the fallback reach the same progress bar and image
                // view, so a second failure ends at the placeholder instead of starting another
                // retry.
                imageRequest.into(this.imageView, new ProductImageFallbackListener(this));
            }
        }
