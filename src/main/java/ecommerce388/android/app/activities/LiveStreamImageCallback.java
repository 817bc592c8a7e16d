/*
 * Picasso load callback for a product image in the live streaming product list: if loading fails,
 * the image view gets a gray background and the no-image placeholder, and a successful load needs
 * no extra work.
 */
package ecommerce388.android.app.activities;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import ecommerce388.android.app.R;

class LiveStreamImageCallback implements Callback {
    /**
     * The adapter is used here only to reach the activity's resources for the fallback color.
     */
    final LiveStreamingActivity.ProductAdapter adapter;
    final ImageView ivImage;

    LiveStreamImageCallback(LiveStreamingActivity.ProductAdapter productadapter, ImageView imageview) {
        adapter = productadapter;
        ivImage = imageview;
    }

    @Override
    public void onError() {
        ivImage.setBackgroundColor(adapter.activity.getResources().getColor(R.color.image_background_gray));
        ivImage.setImageResource(R.drawable.icon_product_no_image);
    }

    @Override
    public void onSuccess() {

    }}
