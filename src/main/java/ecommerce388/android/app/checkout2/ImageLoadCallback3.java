/*
 * Picasso callback for a cart item image that hides the item's progress bar once loading ends. On
 * failure it loads the same key again through the adapter's image loader, with an ImageResizer set
 * to the stored width and height, into the view holder's product image. That retry reports to a
 * ProductImageProgressCallback.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ProgressBar;

import app.drawables.ProgressImageCallback;
import app.drawables.ImageResizer;

import com.squareup.picasso.RequestCreator;

class ImageLoadCallback3 extends ProgressImageCallback {

    final CheckoutSummaryFragment.CartItemAdapter holder;
    final String key;
    final int width;
    final int height;
    final CheckoutSummaryFragment.CartItemAdapter.CartItemViewHolder request;

    ImageLoadCallback3(CheckoutSummaryFragment.CartItemAdapter cartItemAdapter, ProgressBar progressBar, String key,
                       int width, int height, CheckoutSummaryFragment.CartItemAdapter.CartItemViewHolder request) {
        super(progressBar);
        holder = cartItemAdapter;
        this.key = key;
        this.width = width;
        this.height = height;
        this.request = request;
    }

    @Override
    public void onError() {
        // progressBar comes from ProgressImageCallback and may be null, so it is checked before
        // use.
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
        // retry the load with a resized image
        final RequestCreator request1 = holder.imageLoader.load(key);
        request1.transform(new ImageResizer(holder.fragment.activity, width, height));
        // The retry gets a different callback type, built from this instance and the holder's own
        // image progress bar.
        request1.into(request.productImage, new ProductImageProgressCallback(this, request.imageProgress));
    }

    @Override
    public void onSuccess() {
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }
}
