/*
 * Marks the product under the newly selected ViewPager2 page as the live-stream adapter's selected
 * product and redraws that item. Scroll callbacks only defer to the base class.
 */
package ecommerce388.android.app.activities;

import androidx.viewpager2.widget.ViewPager2;

import privaza.android.baselib.model.ProductModel;

/**
 * Represents the page scroll listener of the viewpager
 */
class LiveStreamingPageListener extends ViewPager2.OnPageChangeCallback {
    final LiveStreamingActivity activity;

    LiveStreamingPageListener(LiveStreamingActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // The size check keeps get(position) from running against an empty product list, and the
        // null check covers a page change that happens before the adapter is set.
        if(activity.productAdapter != null && activity.products.size() > 0) {
            ProductModel product = (ProductModel) activity.products.get(position);
            activity.productAdapter.setSelectedProduct(product);
            // Only the current item is refreshed, not the whole list.
            activity.productAdapter.notifyItemChanged(activity.productPager.getCurrentItem());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }
}
