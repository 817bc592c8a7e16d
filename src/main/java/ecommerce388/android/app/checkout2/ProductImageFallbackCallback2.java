package ecommerce388.android.app.checkout2;

import android.view.View;

import ecommerce388.android.app.R;

class ProductImageFallbackCallback2 implements c.g.a.l_2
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
