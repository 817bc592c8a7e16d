/*
 * A Picasso callback for a product image on ProfileFragment2. Success hides the progress bar. A
 * failure retries once, loading imageInfo's src through an ImageResizer at width by height and
 * passing the result to ProductImageFallbackCallback2. The fields hold what the retry needs, and
 * the fallback reads progressBar and imageView from this object.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.drawables.ImageResizer;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import privaza.android.baselib.model.ImageInfo;

class ProductImageLoadCallback2 implements Callback
{
    final ProfileFragment2 fragment;
    final ProgressBar progressBar;
    final Picasso picassoBuilder;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ImageView imageView;

    ProductImageLoadCallback2(ProfileFragment2 productDetailFragment,
                              ProgressBar progressBarProduct, Picasso picassoBuilder,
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
        // When the fragment is detached, no retry is made and the progress bar stays visible. The
        // retry needs fragment.activity for the ImageResizer.
        if (fragment.isAdded())
        {
            RequestCreator builder = picassoBuilder.load(imageInfo.getSrc());
            builder.transform(new ImageResizer(fragment.activity, width, height));
            // ProductImageFallbackCallback2 does not load again, so there is only one retry.
            builder.into(imageView, new ProductImageFallbackCallback2(this));
        }
    }
}
