package ecommerce388.android.app.checkout2;

import android.widget.ImageView;

import c.g.a.C;
import c.g.a.J;
import c.g.a.l_2;

import app.drawables.a_2;

class ProductImageLoadCallback implements l_2 {

    final HomeFragment fragment;
    final C picasso;
    final String imageUrl;
    final int placeholderWidth;
    final int placeholderHeight;
    final ImageView imageView;

    ProductImageLoadCallback(HomeFragment fragment, C picasso, String imageUrl, int placeholderWidth, int placeholderHeight, ImageView imageView) {
        this.fragment = fragment;
        this.picasso = picasso;
        this.imageUrl = imageUrl;
        this.placeholderWidth = placeholderWidth;
        this.placeholderHeight = placeholderHeight;
        this.imageView = imageView;
    }



    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        if (fragment.isAdded()) {
            J imageRequest;
            imageRequest = picasso.a(imageUrl);
            imageRequest.a(new a_2(fragment.activity, placeholderWidth, placeholderHeight));
            imageRequest.a(imageView, new ProductImageFallbackCallback(this));
        }
    }

}
