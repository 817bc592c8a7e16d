/*
 * A Picasso callback that puts the no-image placeholder into the holder's imageView when loading
 * fails. On success the loaded image is left as it is.
 */
package ecommerce388.android.app.checkout2;

import com.squareup.picasso.Callback;

import ecommerce388.android.app.R;

class ImageErrorCallback implements Callback
{
    final ImageViewLoadCallback holder;

    ImageErrorCallback(ImageViewLoadCallback holder)
    {
        this.holder = holder;
    }

    @Override public void onSuccess()
    {
    }

    @Override public void onError()
    {
        holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
