/*
 * Final step of the image retry chain: if the retry started by RetryImageCallback also fails, the
 * same image view shows icon_product_no_image. Success needs no action.
 */
package ecommerce388.android.app.adapters;

import ecommerce388.android.app.R;

import com.squareup.picasso.Callback;

class FallbackImageCallback implements Callback {
    final RetryImageCallback parent;

    FallbackImageCallback(RetryImageCallback retryImageCallback) {
        this.parent = retryImageCallback;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        this.parent.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
