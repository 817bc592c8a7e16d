package ecommerce388.android.app.checkout2;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ecommerce388.android.app.R;

import app.drawables.ImageResizer;

/**
 * Loads a collection image again, resized, when the first load fails; then falls back to the placeholder.
 */
class CollectionImageCallback implements Callback {
    final HomeFragment2 fragment;
    final Picasso imageLoader;
    final String url;
    final int width;
    final ImageView imageView;

    CollectionImageCallback(HomeFragment2 fragment, Picasso imageLoader, String url, int width, ImageView imageView) {
        this.fragment = fragment;
        this.imageLoader = imageLoader;
        this.url = url;
        this.width = width;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        if (fragment.isAdded()) {
            int height = (int) fragment.getResources().getDimension(R.dimen.home_page_item_height);
            RequestCreator request = imageLoader.load(url);
            request.transform(new ImageResizer(fragment.activity, width, height));
            request.error(R.drawable.icon_product_no_image);
            request.into(imageView);
        }
    }
}
