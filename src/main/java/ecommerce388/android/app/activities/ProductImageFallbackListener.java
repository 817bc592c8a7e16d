/*
 * Finishes the second, resized image load started by ProductImageLoadCallback3. Either way it
 * hides that callback's progress bar, and on failure it puts the no-image drawable into the
 * callback's image view.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import com.squareup.picasso.Callback;

import ecommerce388.android.app.R;

        class ProductImageFallbackListener implements Callback {
        final ProductImageLoadCallback3 callback;
            ProductImageFallbackListener(ProductImageLoadCallback3 callback) {
                this.callback = callback;
            }

            @Override
            public void onSuccess() {
                this.callback.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                this.callback.progressBar.setVisibility(View.GONE);
                this.callback.imageView.setImageResource(R.drawable.icon_product_no_image);
            }
        }
