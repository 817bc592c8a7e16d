package ecommerce388.android.app.adapters;

import android.widget.ImageView;

import c.g.a.J;
import c.g.a.l_2;

import app.drawables.ImageResizer;

class RetryImageCallback implements l_2 {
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
            J overflow = this.adapter.imageLoader.a(this.url);
            overflow.a(new ImageResizer(this.adapter.context, this.width, this.height));
            overflow.a(this.imageView, new FallbackImageCallback(this));
        } catch (Exception e) {
        }
    }
}
