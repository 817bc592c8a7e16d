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
    final CartFragment2.CartAdapter.ItemViewHolder holder;
    final CartFragment2.CartAdapter outer;

    ImageLoadCallback4(CartFragment2.CartAdapter cartAdapter3, ProgressBar progressBar,
                       String url, int width, int height,
                       CartFragment2.CartAdapter.ItemViewHolder itemViewHolder)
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
        if(this.progressBar !=null)
        {
            this.progressBar.setVisibility(View.GONE);
        }

        RequestCreator imageRequest = outer.imageLoader.load(url);
        imageRequest.transform(new ImageResizer(outer.fragment.activity,width,height));
        imageRequest.into(holder.productImage,new FallbackImageCallback(this,holder.imageProgress));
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
