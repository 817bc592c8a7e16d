/*
 * Opens the full-screen image viewer from the product image pager. On click it builds one URL per
 * adapter image, preferring the original source and falling back to src, and skips images that
 * have neither. It then starts ProductFullScreenActivity with that list and the tapped position,
 * and opens nothing when no URL is found.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ecommerce388.android.app.R;

import ecommerce388.android.app.analytics.CrashLogger;

import java.util.ArrayList;

class ProductImageClickListener implements View.OnClickListener {
    final ProductDetailsActivity.ImagePagerAdapter adapter;
    final int position;
    ProductImageClickListener(ProductDetailsActivity.ImagePagerAdapter adapter, int selectedPosition) {
        this.adapter = adapter;
        this.position = selectedPosition;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> data = new ArrayList<>();
        // The adapter's image list is read at click time, so it reflects the adapter's current
        // contents, not the contents at construction.
        for(int i=0; i<adapter.images.size(); i++){
            String path = adapter.images.get(i).getOriginalSrc();
            if(!TextUtils.isEmpty(path)) {
                data.add(path);
            } else {
                path = adapter.images.get(i).getSrc();
                if(!TextUtils.isEmpty(path)) {
                    data.add(path);
                }
            }
        }
        CrashLogger.log("PDPg-ViewPagerAdapter-onClick-image-position-"+position);
        if(data.size() > 0) {
            Intent imageIntent = new Intent(adapter.activity, ProductFullScreenActivity.class);
            // Position is the page index captured when this listener was created.
            imageIntent.putExtra("position", position);
            imageIntent.putStringArrayListExtra("imageUrls", data);
            adapter.activity.startActivity(imageIntent);
            adapter.activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
        }
    }
}
