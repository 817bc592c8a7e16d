/*
 * Click handler for one image in ProductListFragment's adapter. It opens MainActivityContainer
 * with a JSON payload naming the image-list container and the explore feature, plus the position
 * captured at construction. Images tagged "failed_image" do nothing.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.MainActivityContainer;

import org.json.JSONObject;

/**
 * Click handler for the explore image.
 */
class ExploreClickListener implements View.OnClickListener {
    final ProductListFragment.ProductAdapter adapter;
    final ProductListFragment.ProductAdapter.ImageViewHolder holder;
    final int position;
    ExploreClickListener(ProductListFragment.ProductAdapter a, ProductListFragment.ProductAdapter.ImageViewHolder h, int p) {
        adapter = a; holder = h; position = p;
    }
    @Override
    public void onClick(View v) {
        try {
            // A null tag throws NullPointerException here. The catch below swallows it, along with
            // any JSON or launch error, so the click is simply ignored.
            if (!holder.productImage.getTag().equals("failed_image")) {
                JSONObject payload = new JSONObject();
                payload.put("container_id", "CONTAINER_IMAGES_LIST");
                payload.put("feature_name", adapter.fragment.getString(R.string.explore));
                Intent intent = new Intent(adapter.fragment.activity5, MainActivityContainer.class);
                intent.putExtra("feature_details", payload.toString());
                intent.putExtra("position", position);
                adapter.fragment.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
