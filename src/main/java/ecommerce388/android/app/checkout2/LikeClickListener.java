package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce.privaza.shopify.common.SDKUtility;
import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.LoginActivity;

import privaza.android.baselib.model.CustomerImageModel;

/**
 * Likes or unlikes a customer image; a guest is sent to the login first.
 */
class LikeClickListener implements View.OnClickListener {
    final CustomerImagesFragment.ImageGalleryAdapter adapter;
    final CustomerImagesFragment.ImageGalleryAdapter.ImageViewHolder holder;
    final CustomerImageModel item;
    final int position;

    LikeClickListener(CustomerImagesFragment.ImageGalleryAdapter adapter, CustomerImagesFragment.ImageGalleryAdapter.ImageViewHolder holder, CustomerImageModel item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CustomerImagesFragment fragment = adapter.fragment;
        if (!fragment.networkUtils.isConnected()) {
            fragment.showToast(fragment.getString(R.string.check_internet));
            return;
        }
        if (Utility.getInstance(fragment.activity).IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
            String status = "like".equals(holder.likeButton.getTag()) ? "unlike" : "like";
            fragment.sendLikeStatus(item, status);
        } else {
            Intent intent = new Intent(fragment.activity, LoginActivity.class);
            intent.putExtra(fragment.getString(R.string.tag_analytics_macro_source_screen), fragment.getString(R.string.tag_source_screen_my_profile));
            intent.putExtra("isFromPlaceOrder", true);
            intent.putExtra("is_guest_login", false);
            fragment.startActivityForResult(intent, 201);
            fragment.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }
    }
}
