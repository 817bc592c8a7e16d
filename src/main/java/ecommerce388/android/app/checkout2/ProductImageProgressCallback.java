/*
 * A ProgressImageCallback that is given the progress bar through super. On error it sets the
 * product image background to the gray image color and shows the no-image placeholder. The view is
 * reached through holder.request and the fragment through holder.holder.
 */
package ecommerce388.android.app.checkout2;

import android.widget.ProgressBar;

import app.drawables.ProgressImageCallback;
import ecommerce388.android.app.R;

class ProductImageProgressCallback extends ProgressImageCallback
{
    final ImageLoadCallback3 holder;

    ProductImageProgressCallback(ImageLoadCallback3 holder, ProgressBar progressBar)
    {
        super(progressBar);
        this.holder = holder;
    }

    @Override public void onSuccess()
    {
    }

    @Override public void onError()
    {
        holder.request.productImage.setBackgroundColor(
                holder.holder.fragment.getResources().getColor(R.color.image_background_gray));
        holder.request.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
