package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.drawables.ImageResizer;
import privaza.android.baselib.model.ImageInfo;

class ProductImageLoadCallback2 implements c.g.a.l_2
{
    final ProductDetailFragment fragment;
    final ProgressBar progressBar;
    final c.g.a.C picassoBuilder;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ImageView imageView;

    ProductImageLoadCallback2(ProductDetailFragment productDetailFragment,
                              ProgressBar progressBarProduct, c.g.a.C picassoBuilder,
                              ImageInfo imageInfo, int width, int height, ImageView imageViewPro)
    {
        this.fragment = productDetailFragment;
        this.progressBar = progressBarProduct;
        this.picassoBuilder = picassoBuilder;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageViewPro;
    }

    @Override public void onSuccess()
    {
        progressBar.setVisibility(View.GONE);
    }

    @Override public void onError()
    {
        if (fragment.isAdded())
        {
            c.g.a.J builder = picassoBuilder.a(imageInfo.getSrc());
            builder.a(new ImageResizer(fragment.activity, width, height));
            builder.a(imageView, new ProductImageFallbackCallback2(this));
        }
    }
}
