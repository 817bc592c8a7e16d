/*
 * Picasso callback for a product image in ProductListFragment that hides its progress bar and
 * shows the image view once loading ends. A failed load shows the no-image drawable on a white
 * background. The view's tag records the outcome as "failed_image" or "load_image", so it can be
 * read back from the view.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import ecommerce388.android.app.R;

class ProductImageCallback2 implements Callback
{
    final ImageView imageView;
    final ProductListFragment fragment;
    final ProgressBar progressBar;

    ProductImageCallback2(ProductListFragment productListFragment, ImageView imageView1, ProgressBar bar)
    {
        fragment = productListFragment;
        imageView = imageView1;
        progressBar = bar;
    }

    @Override
    public void onError()
    {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundColor(fragment.getResources().getColor(R.color.white));
        imageView.setImageResource(R.drawable.icon_product_no_image);

        imageView.setTag("failed_image");
    }

    @Override
    public void onSuccess()
    {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        imageView.setTag("load_image");
    }
}
