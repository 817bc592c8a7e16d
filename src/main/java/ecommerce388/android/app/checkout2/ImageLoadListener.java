/*
 * Picasso callback for an image load: on success it hides the loading bar. On error, and only
 * while the fragment is added, it retries with the image info's src, resized by ImageResizer to
 * the stored width and height, into the same ImageView with FallbackImageCallback as the next
 * callback.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import privaza.android.baselib.model.ImageInfo;

class ImageLoadListener implements Callback {
    final HomeFragment fragment;
    final ProgressBar loadingBar;
    final Picasso requestBuilder;
    final ImageInfo imageInfo;
    /**
     * Target size handed to ImageResizer for the retry.
     */
    final int width,height;
    final ImageView imageView;
    final String imageUrl;


    ImageLoadListener(HomeFragment fragment,ProgressBar loadingBar,Picasso requestBuilder,ImageInfo imageInfo,
                      int width,int height,ImageView imageView,String imageUrl){
        this.fragment = fragment;
        this.loadingBar = loadingBar;
        this.requestBuilder = requestBuilder;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.imageUrl = imageUrl;

    }


    @Override
    public void onError() {

        if (fragment.isAdded()) {
            RequestCreator failedRequest = requestBuilder
                    .load(imageInfo.getSrc());
            failedRequest.transform(new app.drawables.ImageResizer(fragment.activity.getApplicationContext(), width, height));

            failedRequest.into(imageView, new FallbackImageCallback(this));

        }
    }

    @Override
    public void onSuccess() {
        loadingBar.setVisibility(View.GONE);
    }
}
