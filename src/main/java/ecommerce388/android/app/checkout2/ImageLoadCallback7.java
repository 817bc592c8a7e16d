/*
 * Picasso callback for a HomeFragment image in which success does nothing. On error, if the
 * fragment is still added, it loads the same URL again through an ImageResizer transform sized to
 * width by height. That second attempt reports to ProductImageCallback3, which falls back to the
 * no-image drawable.
 */
package ecommerce388.android.app.checkout2;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Retries a failed image load with a transformation applied.
 */
class ImageLoadCallback7 implements Callback {
    final HomeFragment fragment;
    /**
     * The Picasso instance used for the retry request.
     */
    final Picasso callback;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ImageLoadCallback7(HomeFragment f, Picasso c, String u, int w, int h, ImageView iv) {
        fragment = f; callback = c; url = u; width = w; height = h; imageView = iv;
    }

    @Override
    public void onSuccess() { }

    @Override
    public void onError() {
        // The retry is skipped once the fragment is no longer added, because it needs the
        // fragment's context for the resizer.
        if (fragment.isAdded()) {
            RequestCreator request = callback.load(url);
            request.transform(new app.drawables.ImageResizer(fragment.context, width, height));
            request.into(imageView, new ProductImageCallback3(this));
        }
    }
}
