/*
 * Picasso callback that retries a failed image load once. On error it loads the same url again
 * through the CategoryAdapter's imageLoader, applies ImageResizer with the stored width and
 * height, and targets the same view. The FallbackImageCallback it attaches shows a placeholder if
 * the retry fails too.
 */
package ecommerce388.android.app.adapters;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import app.drawables.ImageResizer;

class RetryImageCallback implements Callback {
    final CategoryAdapter adapter;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    RetryImageCallback(CategoryAdapter categoryAdapter, String url, int width, int height, ImageView imageView) {
        this.adapter = categoryAdapter;
        this.url = url;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        try {
            RequestCreator overflow = this.adapter.imageLoader.load(this.url);
            overflow.transform(new ImageResizer(this.adapter.context, this.width, this.height));
            overflow.into(this.imageView, new FallbackImageCallback(this));
        } catch (Exception e) {
        }
    }
}
