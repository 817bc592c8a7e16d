/*
 * Last Picasso callback for a product image retry started by ProductImageLoadCallback; it reads
 * that callback's views and flag. On error it hides the progress bar and shows the no-image icon,
 * adding a gray background only when showPlaceholder is false.
 */
package ecommerce388.android.app.activities;

import android.view.View;

import com.squareup.picasso.Callback;

import ecommerce388.android.app.R;

class ProductImageCallback2 implements Callback {
    final ProductImageLoadCallback callback;

    ProductImageCallback2(ProductImageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError() {
        if (!this.callback.showPlaceholder) {
            this.callback.imageView.setBackgroundColor(this.callback.activity.getResources().getColor(R.color.image_background_gray));
        }
        this.callback.progressBar.setVisibility(View.GONE);
        this.callback.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        this.callback.progressBar.setVisibility(View.GONE);
    }
}
