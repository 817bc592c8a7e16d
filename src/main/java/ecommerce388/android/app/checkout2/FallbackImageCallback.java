package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

import ecommerce388.android.app.R;

class FallbackImageCallback implements Callback {
    final ImageView imageView;
    final ProgressBar progressBar;

    FallbackImageCallback(ImageLoadCallback4 callback, ProgressBar progressBar) {
        this.imageView = callback.holder.productImage;
        this.progressBar = progressBar;
    }

    FallbackImageCallback(ImageLoadListener listener) {
        this.imageView = listener.imageView;
        this.progressBar = null;
    }

    @Override
    public void onSuccess() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
