/*
 * Picasso callback that retries once when the first image load fails. The retry uses the same URL
 * with an ImageResizer transform at the placeholder size, and it passes a fallback callback that
 * shows a no-image drawable if the retry also fails.
 */
package ecommerce388.android.app.checkout2;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.drawables.ImageResizer;

class ProductImageLoadCallback implements Callback {

    final HomeFragment fragment;
    final Picasso picasso;
    final String imageUrl;
    final int placeholderWidth;
    final int placeholderHeight;
    final ImageView imageView;

    ProductImageLoadCallback(HomeFragment fragment, Picasso picasso, String imageUrl, int placeholderWidth, int placeholderHeight, ImageView imageView) {
        this.fragment = fragment;
        this.picasso = picasso;
        this.imageUrl = imageUrl;
        this.placeholderWidth = placeholderWidth;
        this.placeholderHeight = placeholderHeight;
        this.imageView = imageView;
    }



    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        // Skipped when the fragment is no longer attached, since the retry uses the fragment's
        // activity as the resizer's context.
        if (fragment.isAdded()) {
            RequestCreator imageRequest;
            imageRequest = picasso.load(imageUrl);
            imageRequest.transform(new ImageResizer(fragment.activity, placeholderWidth, placeholderHeight));
            imageRequest.into(imageView, new ProductImageFallbackCallback(this));
        }
    }

}
