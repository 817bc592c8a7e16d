/*
 * ProgressImageCallback for a cart item image in the shipping charges adapter; it retries the load
 * once when it fails. Both outcomes hide the inherited progress bar when there is one. On error it
 * loads the same url again, resized by ImageResizer to width by height, into the holder's
 * productImage. A ProductImageCallback tied to the holder's imageProgress receives the result of
 * that retry.
 */
package ecommerce388.android.app.activities;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.RequestCreator;

import app.drawables.ImageResizer;
import app.drawables.ProgressImageCallback;

class ShippingImageCallback extends ProgressImageCallback {
    final int width;
    final int height;
    final ShippingChargesActivity.ShippingCartAdapter.ItemViewHolder holder;
    final ShippingChargesActivity.ShippingCartAdapter adapter;
    final String url;

    ShippingImageCallback(ShippingChargesActivity.ShippingCartAdapter shippingCartAdapter, ProgressBar progressBar, String url, int width, int height, ShippingChargesActivity.ShippingCartAdapter.ItemViewHolder holder) {
        super(progressBar);
        this.adapter = shippingCartAdapter;
        this.url = url;
        this.width = width;
        this.height = height;
        this.holder = holder;
    }

    @Override
    public void onError() {
        // progressBar comes from the superclass and may be null, which is why both methods check
        // it first.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        RequestCreator imageRequest = this.adapter.imageLoader.load(this.url);
        imageRequest.transform(new ImageResizer(this.adapter.activity, this.width, this.height));
        imageRequest.into(this.holder.productImage, new ProductImageCallback(this, this.holder.imageProgress));
    }

    @Override
    public void onSuccess() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
