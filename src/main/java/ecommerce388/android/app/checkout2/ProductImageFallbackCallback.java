package ecommerce388.android.app.checkout2;

import c.g.a.l_2;

import ecommerce388.android.app.R;

class ProductImageFallbackCallback implements l_2 {

    final ProductImageLoadCallback holder;

    ProductImageFallbackCallback(ProductImageLoadCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
