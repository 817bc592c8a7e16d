package ecommerce388.android.app.checkout2;

import android.content.DialogInterface;

class DialogRetryClickListener implements DialogInterface.OnClickListener
{
    final ProductDetailFragment fragment;
    final int position;

    DialogRetryClickListener(ProductDetailFragment productFragment, int position)
    {
        this.fragment = productFragment;
        this.position = position;
    }

    @Override public void onClick(DialogInterface dialog, int which)
    {
        fragment.addWishItemToCart(position, false, false);
    }
}
