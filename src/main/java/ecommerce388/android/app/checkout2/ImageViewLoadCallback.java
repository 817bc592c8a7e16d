/*
 * Picasso callback for a home screen image: on a failed load it requests the same URL again with
 * an ImageResizer sized to the stored width and height, into the same ImageView. The retry reports
 * to ImageErrorCallback, and success needs no action.
 */
package ecommerce388.android.app.checkout2;

import android.widget.ImageView;

import app.drawables.ImageResizer;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

class ImageViewLoadCallback implements Callback {
    final HomeFragment fragment;
    final Picasso loader;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ImageViewLoadCallback(HomeFragment fragment, Picasso loader, String url, int width, int height, ImageView imageView) {
        this.fragment = fragment;
        this.loader = loader;
        this.url = url;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // retry with a resized image while the fragment is still attached
        if (fragment.isAdded()) {
            RequestCreator imageRequest0 = loader.load(url);
            imageRequest0.transform(new ImageResizer(fragment.activity, width, height));
            imageRequest0.into(imageView, new ImageErrorCallback(this));
        }
    }

    @Override
    public void onSuccess() {
    }
}
