/*
 * A Picasso callback that hides its parent image callback's progress bar when loading ends. On
 * failure it also puts the no-image placeholder in that callback's image view.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import com.squareup.picasso.Callback;

import ecommerce388.android.app.R;

class ImageLoadCallback5 implements Callback {
    final ImageLoadCallback6 imageCallback;

    ImageLoadCallback5(ImageLoadCallback6 imageloadcallback6) {
        imageCallback = imageloadcallback6;
    }

    @Override
    public void onError() {
        imageCallback.progressBar.setVisibility(View.GONE);
        imageCallback.imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        imageCallback.progressBar.setVisibility(View.GONE);
    }
}
