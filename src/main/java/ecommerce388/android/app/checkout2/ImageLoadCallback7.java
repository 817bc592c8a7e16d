package ecommerce388.android.app.checkout2;

import android.widget.ImageView;

/**
 * Retries a failed image load with a transformation applied.
 */
class ImageLoadCallback7 implements c.g.a.l_2 {
    final HomeFragment fragment;
    final c.g.a.C callback;
    final String url;
    final int width;
    final int height;
    final ImageView imageView;

    ImageLoadCallback7(HomeFragment f, c.g.a.C c, String u, int w, int h, ImageView iv) {
        fragment = f; callback = c; url = u; width = w; height = h; imageView = iv;
    }

    @Override
    public void onSuccess() { }

    @Override
    public void onError() {
        if (fragment.isAdded()) {
            c.g.a.J request = callback.a(url);
            request.a(new m.a.a.a_2(fragment.context, width, height));
            request.a(imageView, new ProductImageCallback3(this));
        }
    }
}
