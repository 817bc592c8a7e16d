/*
 * Settles an image slot when a Picasso load ends: either way the progress bar is hidden and the
 * image view made visible. On error, a white background and the no-image drawable stand in for the
 * missing picture.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ecommerce388.android.app.R;
import com.squareup.picasso.Callback;

class ImageLoadCallback implements Callback {


    final ImageView imageView;
    final ProgressBar progressBar;
    final CustomerImagesFragment owner;
    

    ImageLoadCallback(CustomerImagesFragment owner, ImageView imageView, ProgressBar progressBar) {
        this.owner = owner;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onError() {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundColor(owner.getResources().getColor(R.color.white));
        imageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
