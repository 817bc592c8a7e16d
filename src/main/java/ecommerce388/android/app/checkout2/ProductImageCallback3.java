package ecommerce388.android.app.checkout2;

import com.squareup.picasso.Callback;

import ecommerce388.android.app.R;

/**
 * Shows the placeholder image when the retried image load fails.
 */
class ProductImageCallback3 implements Callback {
    final ImageLoadCallback7 callback;
    ProductImageCallback3(ImageLoadCallback7 c) { callback = c; }
    @Override
    public void onSuccess() { }

    @Override
    public void onError() {
        // This is the last fallback after the resized retry; no further load is attempted.
        callback.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
