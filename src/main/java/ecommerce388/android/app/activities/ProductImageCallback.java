/*
 * Image-load callback that extends ProgressImageCallback with a progress bar and works on a
 * ShippingImageCallback's holder. On error it paints that holder's product image gray and shows
 * the no-image drawable. onSuccess is left empty.
 */
package ecommerce388.android.app.activities;

import android.widget.ProgressBar;

import ecommerce388.android.app.R;

import app.drawables.ProgressImageCallback;

class ProductImageCallback extends ProgressImageCallback {


    final ShippingImageCallback shippingImage;

    ProductImageCallback(ShippingImageCallback shippingImage, ProgressBar progress) {
        super(progress);
        this.shippingImage = shippingImage;
    }


    @Override
    public void onError() {
        shippingImage.holder.productImage.setBackgroundColor(shippingImage.adapter.activity.getResources().getColor(R.color.image_background_gray));
        shippingImage.holder.productImage.setImageResource(R.drawable.icon_product_no_image);

    }

    @Override
    public void onSuccess() {

    }
}
