/*
 * Picasso callback for one product image in ProductGridAdapter. On either outcome it hides the
 * progress bar shown during loading, and on failure it also replaces the image with
 * icon_product_no_image.
 */
package ecommerce388.android.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ecommerce388.android.app.R;

import com.squareup.picasso.Callback;

class ProductImageCallback implements Callback {
    final ProductGridAdapter adapter;
    final ProgressBar progressBar;
    final ImageView imageView;

    ProductImageCallback(ProductGridAdapter adapter, ProgressBar progressBar, ImageView imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // The view and bar are the ones passed to loadProductImage for this request, so the
        // placeholder lands on the card that asked for it.
        this.imageView.setImageResource(R.drawable.icon_product_no_image);
        this.progressBar.setVisibility(View.GONE);
    }
}
