/*
 * The second Picasso callback, used by the retry in ProductImageLoadCallback2. It hides the
 * holder's progress bar in both cases, and on a second failure it shows the no-image placeholder.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

import com.squareup.picasso.Callback;

import ecommerce388.android.app.R;

class ProductImageFallbackCallback2 implements Callback
{
    final ProductImageLoadCallback2 holder;

    ProductImageFallbackCallback2(ProductImageLoadCallback2 holder)
    {
        this.holder = holder;
    }

    @Override public void onSuccess()
    {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override public void onError()
    {
        holder.progressBar.setVisibility(View.GONE);
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
