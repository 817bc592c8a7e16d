/*
 * Progress callback for a cart item's product image in CartFragment's adapter. On success it hides
 * the progress bar. On error it hides the bar and loads the same url again through the adapter's
 * imageLoader, resized by ImageResizer to width and height. The second load goes into the row's
 * productImage with a FallbackImageCallback bound to this callback and the row's imageProgressBar.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ProgressBar;

import app.drawables.ImageResizer;
import app.drawables.ProgressImageCallback;
import com.squareup.picasso.RequestCreator;

class ImageLoadCallback4 extends ProgressImageCallback
{
    final int height;
    final int width;
    final String url;
    final CartFragment.CartAdapter.ItemHolder holder;
    final CartFragment.CartAdapter outer;

    ImageLoadCallback4(CartFragment.CartAdapter cartAdapter3, ProgressBar progressBar,
                       String url, int width, int height,
                       CartFragment.CartAdapter.ItemHolder itemViewHolder)
    {
        super(progressBar);

        outer = cartAdapter3;
        this.url = url;
        this.width = width;
        this.height = height;
        holder = itemViewHolder;
    }

    @Override
    public void onError()
    {
        // progressBar is inherited from ProgressImageCallback and may be null, so it is checked
        // first.
        if(this.progressBar !=null)
        {
            this.progressBar.setVisibility(View.GONE);
        }

        RequestCreator imageRequest = outer.imageLoader.load(url);
        imageRequest.transform(new ImageResizer(outer.fragment.activity,width,height));
        imageRequest.into(holder.productImage,new FallbackImageCallback(this,holder.imageProgressBar));
    }

    @Override
    public void onSuccess()
    {
        if(this.progressBar !=null)
        {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
