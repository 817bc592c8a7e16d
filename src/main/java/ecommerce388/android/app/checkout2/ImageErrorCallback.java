package ecommerce388.android.app.checkout2;

import ecommerce388.android.app.R;

class ImageErrorCallback implements c.g.a.l_2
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
