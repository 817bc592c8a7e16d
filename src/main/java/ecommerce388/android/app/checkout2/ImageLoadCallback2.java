/*
 * Image-load callback for the profile product image. Both outcomes hide the progress bar when one
 * was given, and a failed load puts the no-image drawable on the fragment's productImageView.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ProgressBar;

import ecommerce388.android.app.R;

import app.drawables.ProgressImageCallback;

class ImageLoadCallback2 extends ProgressImageCallback {
    final ProfileFragment2 fragment;

    ImageLoadCallback2(ProfileFragment2 fragment, ProgressBar progressBar) {
        super(progressBar);
        this.fragment = fragment;
    }

    @Override
    public void onError() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
        this.fragment.productImageView.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
