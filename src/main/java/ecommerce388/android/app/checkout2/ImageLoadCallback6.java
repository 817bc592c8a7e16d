/*
 * Picasso callback for one home page banner image. On success it hides the banner's progress bar;
 * on failure it loads the same image source again with a resizing transform and passes this
 * callback to an ImageLoadCallback5 for the second attempt.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ecommerce388.android.app.R;

import app.drawables.ImageResizer;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import privaza.android.baselib.model.ImageInfo;

class ImageLoadCallback6 implements Callback {
    final HomeFragment2.BannerPagerAdapter holder;
    final ProgressBar progressBar;
    final ImageInfo imageInfo;
    final int position;
    final ImageView imageView;

    ImageLoadCallback6(HomeFragment2.BannerPagerAdapter adapter, ProgressBar progressBar, ImageInfo imageInfo, int position,
                              ImageView imageView) {
        this.holder = adapter;
        this.progressBar = progressBar;
        this.imageInfo = imageInfo;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // The retry needs the fragment's resources for the item height, so nothing is retried once
        // the fragment is detached.
        if (holder.fragment.isAdded()) {
            RequestCreator imageRequest = holder.imageLoader.load(imageInfo.getSrc());
            // The resizer gets the adapter's context, the banner position and the home page item
            // height in pixels.
            imageRequest.transform(new ImageResizer(holder.context, position, (int) holder.fragment.getResources().getDimension(R.dimen.home_page_item_height)));
            imageRequest.into(imageView, new ImageLoadCallback5(this));
        }
    }
}
